/*
 * Lets Room store Date fields as epoch-millisecond Long columns and read them back, passing null
 * through unchanged.
 */
package com.dorvoto.xyaiclass.log.bean

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }
}
