package app.study.api.service

import com.base.lib.network.restful.ApiCall
import com.base.lib.network.restful.annotation.ApiPath
import com.base.lib.network.restful.annotation.BodyParam
import com.dorvoto.xyaiclass.course.bean.StudiedRecordBean
import com.quavivik.ocs.playv5.model.OcsOralReportModel

/**
 * Study results of a lesson, on the app host (ServiceFactory).
 */
interface StudyService {
    /** The oral practice report of a lesson, with its class and lesson ids. */
    @ApiPath("api/v1/study/oral_score", method = "POST")
    fun saveOralScore(@BodyParam report: OcsOralReportModel?): ApiCall<Boolean>

    /** Marks a lesson as studied (completed). */
    @ApiPath("api/v1/study/studied_record", method = "POST")
    fun saveStudiedRecord(@BodyParam record: StudiedRecordBean): ApiCall<Boolean>
}
