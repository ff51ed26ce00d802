/*
 * Room entity for one locally kept log row in tb_noupload_log, tied to a user id and an integer
 * log type; id defaults to 0 so Room assigns it on insert.
 */
package com.dorvoto.xyaiclass.log.bean

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "tb_noupload_log")
@Keep
data class NoUpLoadLog(
    @ColumnInfo(name = "user_id") val userId: Long,
    @ColumnInfo(name = "log_type") val logType: Int,
    @ColumnInfo(name = "body") val body: String,
    @ColumnInfo(name = "create_time") val creatTime: Date,
    // 对应数据库的行id
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
)
