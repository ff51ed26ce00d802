/*
 * Serializable page index, page size, sort code and total item count.
 */
package com.dorvoto.xyaiclass.course.bean

import java.io.Serializable

data class Pagination constructor(
    val currentPageIndex: Int,
    val pageSize: Int,
    val sortEnum: Int,
    val totalCount: Int
) : Serializable {
}
