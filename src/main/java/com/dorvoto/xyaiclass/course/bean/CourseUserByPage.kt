/*
 * Marked Serializable, one page of results where pagination and resultData may be null.
 */
package com.dorvoto.xyaiclass.course.bean

import java.io.Serializable

data class CourseUserByPage(
    val pagination: Pagination?,
    val resultData: List<ResultData>?
): Serializable
