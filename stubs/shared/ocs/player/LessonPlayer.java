// Stand-in for the OCS SDK's LessonPlayer: plays nothing. play() keeps the lesson and callback;
// a run (or test) reports what a real player would through reportProgress / reportPage /
// reportOralScore / close, which feed PlayProgressStore and call the callback.
package shared.ocs.player;

import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.model.OcsOralReportModel;

import app.ocs.player.PlayProgressStore;
import lib.classx.player.ocs.record.OcsRecordManager;

public class LessonPlayer {
    private static final LessonPlayer INSTANCE = new LessonPlayer();

    private OCSItemEntity item;
    private OCSPlayerCallback callback;
    private int duration;
    private int progress;
    private int page;
    private int pageCount;

    public static LessonPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(OCSItemEntity entity, OCSPlayerCallback callback, OCSPlayerUIConfig config) {
        this.item = entity;
        this.callback = callback;
        duration = 0;
        progress = Math.max(entity.mPlayPosition, 0);
        page = 0;
        pageCount = 0;
        PlayProgressStore.instance.update(0, 0, null);
    }

    /** The lesson being played, or null. */
    public synchronized OCSItemEntity getCurrentItem() {
        return item;
    }

    public synchronized void reportProgress(int currentProgress, int durationInMills) {
        if (item == null) return;
        progress = currentProgress;
        duration = durationInMills;
        PlayProgressStore.instance.update(duration, pageCount, null);
        callback.onProgressChanged(item, currentProgress, durationInMills);
        if (durationInMills > 0 && currentProgress >= durationInMills) {
            callback.onComplete(item, durationInMills);
        }
    }

    public synchronized void reportPage(int pageNo, int pageCount) {
        this.page = pageNo;
        this.pageCount = pageCount;
        PlayProgressStore.instance.update(duration, pageCount, null);
    }

    public synchronized void reportOralScore(OcsOralReportModel report) {
        if (item == null) return;
        callback.onGetOralScore(report);
    }

    /** Closes the player: stores the play data and the play record, then calls onClose. */
    public synchronized void close(int realPlayTime, int userPlayTime) {
        if (item == null) return;
        OCSItemEntity closed = item;
        OCSPlayerCallback closedCallback = callback;
        boolean completed = duration > 0 && progress >= duration;
        PlayProgressStore.instance.update(duration, pageCount,
                new PlayProgressStore.PlayData(completed, 0, 0, page));
        OcsRecordManager.getInstance().save(closed.mUserID, closed.mLessonID, progress);
        item = null;
        callback = null;
        closedCallback.onClose(closed, duration, progress, realPlayTime, userPlayTime);
    }
}
