// Stand-in for the OCS courseware SDK's OCSPlayerUIConfig: the player screen options.
package com.quavivik.ocs;

public class OCSPlayerUIConfig {
    public boolean isShowFullScreenBtn = true;
    public boolean isShowTopBarCoverLayer = true;
}
