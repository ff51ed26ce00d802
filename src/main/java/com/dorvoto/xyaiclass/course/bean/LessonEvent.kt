/*
 * Immutable snapshot of a lesson's status, play position and total time.
 */
package com.dorvoto.xyaiclass.course.bean

data class LessonEvent constructor(
    val learnStatus: Int,
    val lessonId: Int,
    val lastPlayPosition: Int,
    val totalTime: Int
) {

}
