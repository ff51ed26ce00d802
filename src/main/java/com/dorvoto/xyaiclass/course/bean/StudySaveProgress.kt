package com.dorvoto.xyaiclass.course.bean

/**
 * 学习进度保存结果
 * @param isSuccess 是否成功
 * @param status 状态
 */
data class StudySaveProgress(
    val isSuccess: Boolean,
    val status: Int,
)
