/*
 * Room database at version 1 holding only the NoUpLoadLog table, using Converters for its Date
 * column; Room supplies the getLogDao implementation.
 */
package com.dorvoto.xyaiclass.log.core

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.db.log.LogDao
import com.dorvoto.xyaiclass.log.bean.Converters
import com.dorvoto.xyaiclass.log.bean.NoUpLoadLog

@Database(entities = [NoUpLoadLog::class], version = 1)
@TypeConverters(Converters::class)
abstract class StudtyRecordsDataBase : RoomDatabase() {
    abstract fun getLogDao() : LogDao

}
