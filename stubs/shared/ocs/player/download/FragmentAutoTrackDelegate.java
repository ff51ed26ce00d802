// Stand-in for the OCS player download library's status helper: which download statuses are
// errors.
package shared.ocs.player.download;

import com.quavivik.ocs.download.OCSDownloadInfo;

public class FragmentAutoTrackDelegate {
    public static boolean isErrorStatus(int status) {
        return status == OCSDownloadInfo.STATUS_ERROR;
    }
}
