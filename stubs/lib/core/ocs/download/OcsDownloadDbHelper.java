// Stand-in for the OCS SDK core's OcsDownloadDbHelper: updates of the download-record table.
package lib.core.ocs.download;

public class OcsDownloadDbHelper {
    /** Keeps extra on the records of the class and lesson. */
    public static void updateExtra(OcsDownloadDao dao, int classId, long lessonId, String extra) {
        dao.updateExtra(classId, lessonId, extra);
    }
}
