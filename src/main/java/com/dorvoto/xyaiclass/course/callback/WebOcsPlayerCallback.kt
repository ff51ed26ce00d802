/*
 * Forwards OCS player events to the study backend, converting millisecond times to whole seconds
 * and comparing the play position with PlayProgressStore's total time. Past 80% during playback it
 * sends one completion record, guarded by a flag. On close it sends another completion record at
 * 90% or more, storing failures locally, and then uploads a full progress record. classId and
 * lessonId must be set before the callbacks fire, because every upload reads them.
 */
package com.dorvoto.xyaiclass.course.callback

import app.study.api.record.service.StudyRecordService
import app.study.api.service.ServiceFactory
import app.study.api.service.StudyService
import classx.account.AccountFacade
import com.dorvoto.xyaiclass.course.bean.StudiedRecordBean
import com.dorvoto.xyaiclass.course.bean.StudyRecordBean
import com.dorvoto.xyaiclass.log.bean.NoUpLoadLog
import com.dorvoto.xyaiclass.log.core.NoUploadLogManager
import com.quavivik.ocs.OCSPlayerCallback
import com.quavivik.ocs.player.entity.OCSItemEntity
import com.quavivik.ocs.playv5.model.OcsOralReportModel
import com.mitalia.player.OCSApiFactory
import com.blankj.utilcode.util.GsonUtils
import app.ocs.player.PlayProgressStore
import java.util.Date

/**
 * Professional implemented to Callback methods from [OCSPlayerCallback] And provide the business
 */
class WebOcsPlayerCallback : OCSPlayerCallback() {

    /**
     * Kept as strings for the completion record and parsed with toInt for the progress record, so
     * by then they must hold decimal numbers.
     */
    var lessonId: String? = ""
    var classId: String? = ""

    /**
     * OCS中是否正在处理标记学习完成逻辑
     */

    private var isProcessingUploadCompleted = false

    override fun onGetOralScore(data: OcsOralReportModel?) {
        // Stamps the current class and lesson ids onto the report before sending it.
        data?.classId = classId
        data?.lessonId = lessonId

        ServiceFactory.create(StudyService::class.java).saveOralScore(data)
            .enqueue(OralScoreCallback())
    }

    /**
     * Does nothing when curOCSItem is null. Otherwise a failed completion upload is stored in
     * NoUploadLogManager as type 1 with its JSON and the current time, and the progress record is
     * uploaded in every case.
     */
    override fun onClose(curOCSItem: OCSItemEntity?, durationInMills: Int, currentProgress: Int, realPlayTime: Int, userPlayTime: Int) {
        // Integer division turns milliseconds into whole seconds: 539999 ms becomes 539 s, and 539
        // out of 600 s is 0.898, just below the 90% mark.
        val playPositionInS = currentProgress / 1000
        val totalTimeInS = PlayProgressStore.instance.totalTime() / 1000

        //上传学习完成状态
        curOCSItem?.let { _ ->
            if (getStudyProgress(playPositionInS, totalTimeInS) >= 0.9f) { //大于等于90%
                //上传学习完成状态接口，失败时记录到本地待上传日志
                uploadCompleteStudyRecord { failRecord ->
                    NoUploadLogManager.addLog(
                        NoUpLoadLog(
                            AccountFacade.getLongUserId(),
                            1,
                            GsonUtils.toJson(failRecord),
                            Date()
                        )
                    )
                }
            }

            //上传正常播放进度接口
            uploadNormalStudyRecord(curOCSItem, durationInMills, currentProgress, realPlayTime, userPlayTime)
        }

    }

    /**
     * Checked on every progress tick in whole seconds: 480000 ms of a 600 s lesson gives 480/600 =
     * 0.8, which triggers the upload.
     */
    override fun onProgressChanged(curOCSItem: OCSItemEntity?, currentProgress: Int, durationInMills: Int) {
        super.onProgressChanged(curOCSItem, currentProgress, durationInMills)

        //本地播放进度达到80%时上传学习完成状态
        if (getStudyProgress(currentProgress/1000 , PlayProgressStore.instance.totalTime()/1000)  >= 0.8f
            && !isProcessingUploadCompleted) {
            // Set before the request so later ticks skip the upload. Only the failure callback
            // clears it, so after a success this instance sends no further 80% upload.
            isProcessingUploadCompleted = true

            uploadCompleteStudyRecord {
                isProcessingUploadCompleted = false
            }
        }
    }

    /**
     * 向服务器上传播放进度
     * @param curOCSItem 当前的[OCSItemEntity]数据对象
     * @param totalDuration 本课节的总时长
     * @param currentPosition 本课节的当前播放进度
     * @param realPlayTime 课节实时播放进度
     * @param userPlayTime 课节实时学习时长
     */
    private fun uploadNormalStudyRecord(curOCSItem: OCSItemEntity?, totalDuration: Int, currentPosition: Int, realPlayTime: Int, userPlayTime: Int) {
        // No progress record is sent when there is no stored play data.
        val playDTO = PlayProgressStore.instance.playData() ?: return

        val studyRecordBean = StudyRecordBean()
        studyRecordBean.arriveResultsPage = playDTO.isStudyCompleted
        // A null classId gives 0.
        studyRecordBean.courseId = classId?.toInt() ?: 0
        studyRecordBean.classId = classId?.toInt() ?: 0
        studyRecordBean.deviceMessage = "android"
        studyRecordBean.externalUserId = AccountFacade.getLongUserId().toString()
        studyRecordBean.menteeId = AccountFacade.getLongUserId().toString()
        studyRecordBean.orgCode = AccountFacade.getUserId()
        studyRecordBean.learningPlatform = 1
        studyRecordBean.lessonId = lessonId?.toInt() ?: 0
        studyRecordBean.ocsId = curOCSItem?.mLessonID?.toString()
        studyRecordBean.playPosition = currentPosition / 1000 //播放进度
        studyRecordBean.realStudyTime = realPlayTime / 1000 //真实学习时间
        studyRecordBean.rightQuestionNum = playDTO.correctQuestionCount  //答对题目数量
        // Left null here; completion is reported by the separate completion upload.
        studyRecordBean.status = null//学习完成状态
        studyRecordBean.studyDuration = userPlayTime / 1000 //学习时长
        studyRecordBean.studyPageNum = playDTO.exitPageNO//退出页码
        studyRecordBean.totalPageNum = PlayProgressStore.instance.pageCount() //视频总页数
        studyRecordBean.totalQuestionNum = playDTO.totalQuestionCount //总题目数量
        studyRecordBean.totalTime = PlayProgressStore.instance.totalTime()/1000//课程总时长(秒)

        OCSApiFactory.create(StudyRecordService::class.java)
            .saveStudyRecord(studyRecordBean)
            .enqueue(StudyRecordCallback())


    }

    /**
     * 向服务器上传学习完成记录
     * @param failCallBack 发送失败时的回调
     */
    private fun uploadCompleteStudyRecord(failCallBack: (failRecord: StudiedRecordBean) -> Unit) {
        // The same object goes to the callback, so a failure can hand it back.
        val studiedRecordBean = StudiedRecordBean(
            classId,
            lessonId
        )

        ServiceFactory.create(StudyService::class.java)
            .saveStudiedRecord(studiedRecordBean)
            .enqueue(StudiedRecordCallback(failCallBack, studiedRecordBean))
    }

    /**
     * 本方法用于计算在[totalTime]这么长的课程中，播放到了[playPosition]的进度
     * @param playPosition 当前播放到了的进度
     * @param totalTime 课程的总时长
     * @return 返回课程完成比例（保留了浮点数精度）
     */
    private fun getStudyProgress(playPosition: Int, totalTime: Int): Float {
        // A zero or negative total gives 0, so neither threshold is crossed while the total time
        // is unknown.
        if (totalTime <= 0) {
            return 0f
        } else {
            return playPosition.toFloat() / totalTime
        }
    }

    /**
     * Only delegates to the base class; uploads are driven by progress and close events.
     */
    override fun onComplete(curOCSItem: OCSItemEntity?, durationInMills: Int) {
        super.onComplete(curOCSItem, durationInMills)
    }
}
