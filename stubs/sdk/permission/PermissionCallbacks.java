// Stand-in for the permission library's PermissionCallbacks: the outcome of one request.
package sdk.permission;

public interface PermissionCallbacks {
    void permissionGranted();

    void permissionDenied();
}
