/*
 * Holds one mutable flag for whether reserving a live session is allowed.
 */
package com.dorvoto.xyaiclass.course.bean

data class CheckReserveCourse(
    var allowReservationLive: Boolean,
)
