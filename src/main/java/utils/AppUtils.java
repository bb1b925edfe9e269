/*
 * Reads the version name of the running package from PackageManager, and returns an empty string
 * when the lookup throws NameNotFoundException.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App 信息
 */
public class AppUtils {

    /**
     * 当前版本名称，取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
