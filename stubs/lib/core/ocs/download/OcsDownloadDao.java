// Stand-in for the OCS SDK core's download-record table: ONE in-memory store of download
// records, shared by OcsDownloadManager, CoursewareDownloadManager, DecryptApi and the app's
// LocalOcsManager (so what one downloads the others can find, count and delete).
package lib.core.ocs.download;

import android.content.Context;

import com.quavivik.ocs.download.OCSDownloadInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OcsDownloadDao {
    private static final Map<Long, OCSDownloadInfo> RECORDS = new LinkedHashMap<>();
    private static long nextId = 1;

    public OcsDownloadDao(Context context) {
    }

    public List<OCSDownloadInfo> queryAll() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS.values());
        }
    }

    public List<OCSDownloadInfo> queryByLesson(long lessonId) {
        List<OCSDownloadInfo> result = new ArrayList<>();
        synchronized (RECORDS) {
            for (OCSDownloadInfo info : RECORDS.values()) {
                if (info.getLessonId() == lessonId) result.add(info);
            }
        }
        return result;
    }

    /** Stores a new record under a new id. */
    public void insert(OCSDownloadInfo info) {
        synchronized (RECORDS) {
            info.setId(nextId++);
            RECORDS.put(info.getId(), info);
        }
    }

    public OCSDownloadInfo delete(long id) {
        synchronized (RECORDS) {
            return RECORDS.remove(id);
        }
    }

    void updateExtra(int classId, long lessonId, String extra) {
        synchronized (RECORDS) {
            for (OCSDownloadInfo info : RECORDS.values()) {
                if (info.getClassId() == classId && info.getLessonId() == lessonId) info.setExtra(extra);
            }
        }
    }
}
