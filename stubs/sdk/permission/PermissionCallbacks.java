package sdk.permission;

// Stand-in for the permission library's PermissionCallbacks: the outcome of one request.
public interface PermissionCallbacks {
    void permissionGranted();

    void permissionDenied();
}
