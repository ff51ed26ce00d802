/*
 * Holds one live class schedule entry as an immutable value, with its begin and end times, status,
 * room, teacher, organisation, course and lesson identifiers.
 */
package com.dorvoto.xyaiclass.course.bean

/**
 * Every field is non-null and has no default, so each one must be supplied; scheduleReviews is
 * typed List<Any>.
 */
data class RecentLiveClass(
    val beginTime: String,
    val classScheduleId: String,
    val endTime: String,
    val isScheduled: Boolean,
    val liveStatus: Int,
    val name: String,
    val nickName: String,
    val orgCode: String,
    val orgId: Int,
    val roomId: String,
    val scheduleReviews: List<Any>,
    val scheduleType: Int,
    val scheduleUserRole: Int,
    val teacherId: String,
    val teacherName: String,
    val courseId: String,
    val lessonId: String
)
