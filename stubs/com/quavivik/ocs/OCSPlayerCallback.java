// Stand-in for the OCS courseware SDK's OCSPlayerCallback: what the player reports while a lesson
// plays (progress, completion, close, oral score). The stand-in LessonPlayer calls these.
package com.quavivik.ocs;

import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.model.OcsOralReportModel;

public class OCSPlayerCallback {
    public void onProgressChanged(OCSItemEntity curOCSItem, int currentProgress, int durationInMills) {
    }

    public void onComplete(OCSItemEntity curOCSItem, int durationInMills) {
    }

    public void onClose(OCSItemEntity curOCSItem, int durationInMills, int currentProgress,
                        int realPlayTime, int userPlayTime) {
    }

    public void onGetOralScore(OcsOralReportModel data) {
    }
}
