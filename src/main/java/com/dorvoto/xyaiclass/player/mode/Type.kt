/*
 * Lists the three playback modes, each carrying a string name that getTypeName returns.
 */
package com.dorvoto.xyaiclass.player.mode

enum class Type constructor(private val typeName: String) {
    /**
    默认播放
     */
    DEFAULT("default"),
    /**
    直接播放
     */
    DIRECT_PLAY("direct"),
    /**
    预加载
     */
    PRE_DOWNDLOAD("preload");

    fun getTypeName(): String {
        return typeName
    }
}
