// Stand-in for the OCS courseware SDK's OCSDownloadInfo: one courseware download record.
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
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    /** Download type. */
    public void setType(int type) { this.type = type; }

    /** User id. */
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserId() { return userId; }

    /** User sign the package was fetched with. */
    public void setUserSign(String userSign) { this.userSign = userSign; }
    public String getUserSign() { return userSign; }

    /** Tenant (organisation) id. */
    public void setTenantId(String tenantId) { this.tenantId = tenantId; }
    public String getTenantId() { return tenantId; }

    /** Class id and name. */
    public void setClassId(int classId) { this.classId = classId; }
    public int getClassId() { return classId; }
    public String getClassName() { return className; }

    /** Lesson (courseware) id, name and package version. */
    public void setLessonId(long lessonId) { this.lessonId = lessonId; }
    public long getLessonId() { return lessonId; }
    public String getLessonName() { return lessonName; }
    public int getVersion() { return version; }

    /** Free text the app keeps with the record (its open count). */
    public void setExtra(String extra) { this.extra = extra; }
    public String getExtra() { return extra; }

    /** Folder of the downloaded package. */
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }

    /** Status (STATUS_*) and the error code of a failed download. */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    /** Bytes downloaded and total bytes. */
    public long getDownloadedSize() { return downloadedSize; }
    public long getTotalSize() { return totalSize; }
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
