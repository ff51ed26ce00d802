/*
 * Immutable summary of one course, holding its dates, images, progress rates and resume points.
 */
package com.dorvoto.xyaiclass.course.bean

/**
 * Only lastStudyLessonId and firstLessonId are nullable, so every other property, including the
 * matching ocs ids, must be supplied non-null.
 */
data class CourseOverview(
    val beginDate: String,
    val bigImage: String,
    val courseFrontName: String,
    val courseId: Int,
    val courseLearningRate: Int,
    val expiredDate: String,
    val hasCourseWare: Boolean,
    val hasLive: Boolean,
    val lastStudyLessonId: Int?,
    val lastStudyOcsId: String,
    val lessonName: String,
    val firstLessonId: Int?,
    val firstOcsId: String,
    val firstLessonName: String,
    val lessonLearningRate: Int,
    val mediumImage: String,
    val qrCode: String,
    val richText: String
)
