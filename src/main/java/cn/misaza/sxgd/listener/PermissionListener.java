package cn.misaza.sxgd.listener;

import java.util.List;

/**
 * The callback of permission request.
 */

public interface PermissionListener {
	/**
	 * Define the actions to be performed after all permission requests have been
	 * granted.
	 */
	void onGranted();

	/**
	 * Define the action to be performed when one or more permissions that have
	 * not been granted have been denied.
	 */
	void onDenied(List<String> deniedPermissions);
}
