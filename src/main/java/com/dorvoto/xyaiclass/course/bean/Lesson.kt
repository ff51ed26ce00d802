/*
 * Holds one lesson's details and study progress as a Java-serializable data class.
 */
package com.dorvoto.xyaiclass.course.bean

import java.io.Serializable

/**
 * Progress fields are var so they can change in place; serializing needs Review to be Serializable
 * too.
 */
data class Lesson constructor(
    var isLastLearnedLesson: Boolean,
    var learnStatus: Int,
    val lessonId: Int,
    val lessonType: Int,
    val liveLessonEndTime: String?,
    val liveLessonStartTime: String?,
    val liveLessonStatus: Int,
    val name: String,
    val ocsId: String?,
    val roomId: String,
    var totalStudyDuration: Int,
    var lastPlayPosition: Int,
    var totalTime: Int,
    val scheduleReviews: List<Review>?
) : Serializable {

}
