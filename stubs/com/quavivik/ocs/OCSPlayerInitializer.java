// Stand-in for the OCS courseware SDK's OCSPlayerInitializer: the app supplies the user sign a
// courseware is played with.
package com.quavivik.ocs;

public abstract class OCSPlayerInitializer {
    public abstract String getUserSign(String userId, String tenantId, long coursewareId);

    public abstract String getUserSign(String userId, String tenantId, long coursewareId,
                                       String classScheduleId);
}
