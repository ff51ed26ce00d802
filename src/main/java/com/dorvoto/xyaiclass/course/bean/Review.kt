/*
 * Immutable, Serializable record of one schedule review; channelId is a Long.
 */
package com.dorvoto.xyaiclass.course.bean

import java.io.Serializable

data class Review(
    val beginTime: String,
    val channelId: Long,
    val duration: Int,
    val endTime: String,
    val ocsId: String,
    val scheduleId: String,
    val scheduleType: Int
) : Serializable
