// Stand-in for the OCS courseware SDK's OcsOralReportModel: an oral-practice score report, which
// the app labels with its class and lesson before uploading.
package com.quavivik.ocs.playv5.model;

public class OcsOralReportModel {
    public String classId;
    public String lessonId;
}
