/*
 * One-method callback that PermissionHelper invokes after checking or requesting location access.
 */
package permission;

public interface PermissionCallback {
    void onGranted();
}
