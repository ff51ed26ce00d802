/*
 * Mutable, Serializable study record whose ids may be null.
 */
package com.dorvoto.xyaiclass.course.bean

import java.io.Serializable

/**
 * Omitted arguments default to lessonType 1 and studyState 2.
 */
data class StudiedRecordBean(
    var courseId: String?,
    var lessonId: String?,
    var lessonType: Int = 1,
    var studyState: Int = 2
) : Serializable
