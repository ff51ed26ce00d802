/*
 * Immutable course progress summary that implements Serializable so it can go through Java
 * serialization.
 */
package com.dorvoto.xyaiclass.course.bean

import java.io.Serializable

/**
 * courseId is an Int here, while the other beans hold course ids as String.
 */
data class ResultData(
    val courseCoverUrl: String,
    val courseId: Int,
    val courseLessonLearnedNum: Int,
    val courseLessonNum: Int,
    val courseName: String,
    val expiredDate: String,
    val subtitle: String,
    val lessonLearningRate: Int
) : Serializable
