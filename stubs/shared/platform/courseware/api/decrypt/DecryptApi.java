// Stand-in for the courseware platform's DecryptApi: the remote check of a downloaded package
// before it is played. A package is decrypted with the user sign it was downloaded with, so a
// stored package whose sign differs from the current one is rejected (status -994); otherwise
// the answer has status 0.
package shared.platform.courseware.api.decrypt;

import com.quavivik.ocs.download.OCSDownloadInfo;

import lib.core.ocs.download.OcsDownloadDao;

public class DecryptApi {
    public static final int STATUS_OK = 0;
    public static final int STATUS_PACKAGE_REJECTED = -994;

    private static final DecryptApi INSTANCE = new DecryptApi();

    public static DecryptApi getInstance() {
        return INSTANCE;
    }

    public DecryptData fetchDecryptData(String userId, long coursewareId, String userSign,
                                        String tenantId, String classScheduleId) {
        for (OCSDownloadInfo info : new OcsDownloadDao(null).queryByLesson(coursewareId)) {
            if (info.getUserSign() != null && !info.getUserSign().equals(userSign)) {
                return new DecryptData(STATUS_PACKAGE_REJECTED);
            }
        }
        return new DecryptData(STATUS_OK);
    }

    public static class DecryptData {
        public final int status;

        public DecryptData(int status) {
            this.status = status;
        }
    }
}
