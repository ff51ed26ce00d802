/*
 * Describes one live lesson, including room, schedule times, teacher and review list; every field
 * is nullable, so any of them may be missing.
 */
package com.dorvoto.xyaiclass.js

import com.dorvoto.xyaiclass.course.bean.Review

data class LiveCourseBean(
    val roomId: String?,
    val liveLessonStatus: Int?,
    val nickname: String?,
    val beginTime: String?,
    val endTime: String?,
    val classScheduleId: String?,
    val courseCategoryId: Int?,
    val isNeedPassword: Boolean?,
    val name: String?,
    val scheduleType: Int?,
    val teacherId: String?,
    val teacherNickName: String?,
    val scheduleReviews: List<Review>?,
)
