/*
 * Immutable course record; qrCode and unitList are nullable and need null checks.
 */
package com.dorvoto.xyaiclass.course.bean

data class CourseDetail(
    val courseFrontName: String,
    val courseId: Int,
    val courseLessonLearnedNum: Int,
    val lessonCount: Int,
    val qrCode: String?,
    val unitList: List<UnitItem>?
)
