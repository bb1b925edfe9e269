/*
 * Stand-in for me.weyye.hipermission.PermissionItem (HiPermission library, not served here): a
 * permission with the name and icon that describe it to the user.
 */
package me.weyye.hipermission;

public class PermissionItem {

    public final String permission;
    public final String permissionName;
    public final int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
