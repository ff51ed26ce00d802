package app.study.api.record.service

import com.base.lib.network.restful.ApiCall
import com.base.lib.network.restful.annotation.ApiPath
import com.base.lib.network.restful.annotation.BodyParam
import com.dorvoto.xyaiclass.course.bean.StudyRecordBean
import com.dorvoto.xyaiclass.course.bean.StudySaveProgress

/**
 * The play progress record of a courseware lesson, on the open course host (OCSApiFactory).
 */
interface StudyRecordService {
    @ApiPath("reservation/api/v1/back_end/ocs/study_record", method = "POST")
    fun saveStudyRecord(@BodyParam record: StudyRecordBean): ApiCall<StudySaveProgress>
}
