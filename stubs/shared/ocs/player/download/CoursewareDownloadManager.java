// Stand-in for the OCS player's CoursewareDownloadManager: the player's view of the one download
// store and engine (lib.core.ocs.download.OcsDownloadDao / OcsDownloadManager): query, delete,
// enqueue, observers, and switching the download line.
package shared.ocs.player.download;

import com.quavivik.ocs.download.OCSDownloadInfo;

import java.util.List;

import lib.common.net.HostConstants;
import lib.common.net.download.DownloadConfig;
import lib.core.callback.api.ResultCallback;
import lib.core.ocs.download.OcsDownloadDao;
import lib.core.ocs.download.OcsDownloadManager;

public class CoursewareDownloadManager {
    private static final CoursewareDownloadManager INSTANCE = new CoursewareDownloadManager();

    public static CoursewareDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Uses the next file host for later downloads. */
    public static void switchLine() {
        DownloadConfig.setHostIndex((DownloadConfig.getHostIndex() + 1) % HostConstants.HJ_FILE_HOSTS.length);
    }

    /**
     * Gives the records of the courseware (code 0). A package is kept per courseware, so the
     * class id does not narrow the query.
     */
    public void queryDownloads(long classId, long coursewareId, ResultCallback<OCSDownloadInfo> callback) {
        List<OCSDownloadInfo> infos = new OcsDownloadDao(null).queryByLesson(coursewareId);
        callback.onResult(0, infos.toArray(new OCSDownloadInfo[0]));
    }

    public void deleteDownload(long id, ResultCallback<OCSDownloadInfo> callback) {
        OcsDownloadManager.getInstance().deleteDownload(id, callback);
    }

    /** Starts the download; the callback gets 0 once it is enqueued. */
    public void enqueueDownload(OCSDownloadInfo info, ResultCallback<OCSDownloadInfo> callback) {
        int code = OcsDownloadManager.getInstance().enqueue(info);
        callback.onResult(code, new OCSDownloadInfo[]{info});
    }

    public void registerObserver(BaseDownloadManager.DownloadObserver<OCSDownloadInfo> observer) {
        OcsDownloadManager.getInstance().registerObserver(observer);
    }

    public void unregisterObserver(BaseDownloadManager.DownloadObserver<OCSDownloadInfo> observer) {
        OcsDownloadManager.getInstance().unregisterObserver(observer);
    }
}
