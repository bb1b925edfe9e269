/*
 * Stand-in for me.weyye.hipermission.HiPermission (HiPermission library, not served here).
 * checkMutiPermission checks each permission as the framework holds it now: onGuarantee for each
 * granted one, onDeny for each other one (position = index in the list). If all are granted,
 * onFinish. Otherwise, when the context is an Activity on API 23+, the missing ones are asked of
 * the framework (Activity.requestPermissions), so that the user can grant them for the next try,
 * and onClose is called. No dialog of its own.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {

    private static final int REQUEST_CODE = 0x4850;

    private final Context mContext;
    private List<PermissionItem> mPermissions = new ArrayList<PermissionItem>();

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> permissions) {
        mPermissions = permissions;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < mPermissions.size(); i++) {
            String permission = mPermissions.get(i).permission;
            if (mContext.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permission, i);
            } else {
                denied.add(permission);
                callback.onDeny(permission, i);
            }
        }
        if (denied.isEmpty()) {
            callback.onFinish();
            return;
        }
        if (mContext instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) mContext).requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
        callback.onClose();
    }
}
