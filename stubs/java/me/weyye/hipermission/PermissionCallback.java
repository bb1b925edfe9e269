/*
 * Stand-in for me.weyye.hipermission.PermissionCallback (HiPermission library, not served here).
 */
package me.weyye.hipermission;

public interface PermissionCallback {

    /** Some permission is not granted. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
