// Stand-in for the OCS courseware SDK's OCSDownloadInfo: one courseware download record. The
// short member names are the ones the app calls; the store and download managers (stand-ins
// beside it) use the named setters.
package com.quavivik.ocs.download;

public class OCSDownloadInfo {
    public static final int STATUS_WAITING = 301;
    public static final int STATUS_DOWNLOADING = 302;
    public static final int STATUS_COMPLETE = 305;
    public static final int STATUS_ERROR = 309;

    private long id;
    private int type;
    private String userId;
    private String userSign;
    private String tenantId;
    private int classId;
    private String className;
    private long lessonId;
    private String lessonName;
    private int version;
    private String extra;
    private String localPath;
    private volatile int status;
    private volatile int errorCode;
    private volatile long downloadedSize;
    private volatile long totalSize;

    /** Download id in the store. */
    public long o() { return id; }
    public void setId(long id) { this.id = id; }

    /** Download type. */
    public void N(int type) { this.type = type; }

    /** User id. */
    public void R(String userId) { this.userId = userId; }
    public String w() { return userId; }

    /** User sign the package was fetched with. */
    public void S(String userSign) { this.userSign = userSign; }
    public String x() { return userSign; }

    /** Tenant (organisation) id. */
    public void Q(String tenantId) { this.tenantId = tenantId; }
    public String v() { return tenantId; }

    /** Class id and name. */
    public void A(int classId) { this.classId = classId; }
    public int c() { return classId; }
    public String e() { return className; }

    /** Lesson (courseware) id, name and package version. */
    public void L(long lessonId) { this.lessonId = lessonId; }
    public long q() { return lessonId; }
    public String s() { return lessonName; }
    public int t() { return version; }

    /** Free text the app keeps with the record (its open count). */
    public void G(String extra) { this.extra = extra; }
    public String k() { return extra; }

    /** Folder of the downloaded package. */
    public String l() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }

    /** Status (STATUS_*) and the error code of a failed download. */
    public int g() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int j() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    /** Bytes downloaded and total bytes. */
    public long i() { return downloadedSize; }
    public long m() { return totalSize; }
    public void setProgress(long downloadedSize, long totalSize) {
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        return "OCSDownloadInfo{id=" + id + ", lessonId=" + lessonId + ", classId=" + classId
                + ", status=" + status + ", path=" + localPath + "}";
    }
}
