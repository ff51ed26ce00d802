package com.dorvoto.xyaiclass.js

import com.google.gson.annotations.JsonAdapter

/**
 * userSign and classScheduleId are required non-null; coursewareId, userSign, startPos, lang,
 * openType and preload can change after construction.
 */
data class CoursewareBean(
    @JsonAdapter(ClassXX5WebBrowserJSEvent.IntegerTypeAdapter::class)
    val classId: Int, // 班级id
    val lessonId: String?, // 课件id
    // 课件名称
    val lessonName: String?,
    // 互动id
    var coursewareId: String?,
    // 租户id
    val tenantId: String?,
    var userSign: String,
    var startPos: String = "-1", // 开始位置 -1不跳转 页面数跳转 分钟秒跳转
    var lang: String = "en", // 多语言切换
    val classScheduleId: String,
    var openType: String = "default", // 方向  默认default 横屏landscape
    var preload: Boolean = false,
)
