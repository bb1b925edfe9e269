/*
 * Forwards debug messages to Log.d only while the compile-time DEBUG flag is true, which it is
 * here.
 */
package utils;

import android.util.Log;

/**
 * 调试日志，DEBUG 为 false 时不输出
 */
public class TcLog {

    private static final boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
