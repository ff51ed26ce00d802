/*
 * A mutable holder for one full study-progress record. The player callback fills it from the
 * playback state and the user account, then sends it to the study record service. Every field is
 * nullable and starts as null. Times are in seconds, converted from the player's milliseconds
 * before they are set.
 */
package com.dorvoto.xyaiclass.course.bean

/**
 * 完整学习记录保存
* */
class StudyRecordBean {
    /**
     * 是否到达结果页 是:true 否:false
     */
    var arriveResultsPage: Boolean? = null

    /** 班级ID */
    var classId: Int? = null

    /**
     * 设备信息
     */
    var deviceMessage: String? = null

    /**
     * 用户id
     */
    var externalUserId:String? = null

    /**
     * 学习平台
     */
    var learningPlatform: Int? = null

    /** 课节ID */
    var lessonId: Int? = null

    /**
     * Filled with the numeric user id, the same value as externalUserId.
     */
    var menteeId:String? = null

    /**
     * Filled from the current OCS item's mLessonID as a string.
     */
    var ocsId: String? = null

    /**
     * Filled from AccountFacade.getUserId().
     */
    var orgCode:String? = null

    /**
     * 播放进度(秒)
     */
    var playPosition: Int? = null

    /**
     * 真实学习时间(秒)
     */
    var realStudyTime: Int? = null

    /**
     * 答对题目数量(int)
     */
    var rightQuestionNum: Int? = null

    /**
     * 学习完成状态
     */
    var status: Int? = null

    /**
     * 学习时长(秒)
     */
    var studyDuration: Int? = null

    /**
     * 退出页码
     */
    var studyPageNum: Int? = null

    /**
     * 视频总页数
     */
    var totalPageNum: Int? = null

    /**
     * 总题目数量
     */
    var totalQuestionNum:Int? = null

    /**
     * 课程总时长(秒)
     */
    var totalTime: Int? = null

    /**
     * Filled with the class id value, the same as classId.
     */
    var courseId:Int? = null

    /**
     * Builds one line of text under the label StudyRecordSave; courseId is not part of it.
     */
    override fun toString(): String {
        return "StudyRecordSave(arriveResultsPage=$arriveResultsPage, classId=$classId, deviceMessage=$deviceMessage, " +
                "externalUserId=$externalUserId, learningPlatform=$learningPlatform, lessonId=$lessonId, " +
                "menteeId=$menteeId, ocsId=$ocsId, orgCode=$orgCode, playPosition=$playPosition, " +
                "realStudyTime=$realStudyTime, rightQuestionNum=$rightQuestionNum, status=$status, " +
                "studyDuration=$studyDuration, studyPageNum=$studyPageNum, totalPageNum=$totalPageNum, " +
                "totalQuestionNum=$totalQuestionNum, totalTime=$totalTime)"
    }
}
