// Stand-in for the permission library's PermissionItem: the runtime permissions one request asks
// for, and whether a permanent refusal sends the user to the app's system settings.
package com.quavivik.permissiondispatcher;

public class PermissionItem {
    public final String[] permissions;
    public boolean needGotoSetting;

    public PermissionItem(String... permissions) {
        this.permissions = permissions;
    }

    public PermissionItem needGotoSetting(boolean needGotoSetting) {
        this.needGotoSetting = needGotoSetting;
        return this;
    }
}
