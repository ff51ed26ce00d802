/*
 * Opens a courseware for online playback. play copies the CoursewareBean fields into an
 * OCSItemEntity flagged online and hands it to the LessonPlayer singleton with a fresh callback
 * and UI config. prepare does nothing.
 */
package shared.classroom.app.player.mode;

import android.content.Context;

import com.dorvoto.xyaiclass.js.CoursewareBean;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.player.entity.OCSItemEntity;

import shared.ocs.player.LessonPlayer;

/**
 * Plays a courseware online, without a local package, through LessonPlayer.
 */
public class FallbackPlayMode implements PlayMode {
    private final Context context;

    public FallbackPlayMode(Context context) {
        this.context = context;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void play(CoursewareBean course) {
        // parseLong and parseInt throw NumberFormatException on non-numeric text. A start position
        // of "90" becomes 90, while "" fails before anything plays.
        OCSItemEntity entity = new OCSItemEntity();
        entity.mLessonID = Long.parseLong(course.getCoursewareId());
        entity.mLessonName = course.getLessonName();
        entity.mClassID = course.getClassId();
        entity.mXUserSign = course.getUserSign();
        entity.mXTenantID = course.getTenantId();
        entity.mPlayPosition = Integer.parseInt(course.getStartPos());
        entity.mIsOnline = true;
        LessonPlayer.getInstance().play(entity, new OCSPlayerCallback(), new OCSPlayerUIConfig());
    }
}
