package app.player

import android.content.Context
import com.dorvoto.xyaiclass.player.mode.PreDownloadPlayMode
import com.dorvoto.xyaiclass.player.mode.Type
import shared.classroom.app.player.mode.FallbackPlayMode
import shared.classroom.app.player.mode.PlayMode

/**
 * Picks how a courseware is opened: "preload" downloads the package first, any other open type
 * plays it through the fallback mode.
 */
object PlayerFactory {
    fun create(openType: String, context: Context): PlayMode =
        if (openType == Type.PRE_DOWNDLOAD.getTypeName()) {
            PreDownloadPlayMode(context)
        } else {
            FallbackPlayMode(context)
        }
}
