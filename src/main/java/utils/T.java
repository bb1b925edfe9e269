/*
 * Shows Android toasts from text or a string resource ID, with a short, long or caller-chosen
 * duration. The public static flag isShow gates every method, so setting it to false silences them
 * all at once. A null context or null text skips the toast instead of reaching Toast. The
 * constructor throws, so the class is used only through its static methods.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

public class T {
    private T() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isShow = true;

    public static void showShort(Context context, CharSequence msg) {
        if (isShow && context != null && msg != null)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        if (isShow && context != null)
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence msg) {
        if (isShow && context != null && msg != null)
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int resId) {
        if (isShow && context != null)
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, CharSequence msg, int duration) {
        if (isShow && context != null && msg != null)
            Toast.makeText(context, msg, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        if (isShow && context != null)
            Toast.makeText(context, resId, duration).show();
    }
}
