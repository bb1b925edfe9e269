/*
 * Stands in for cn.swu.pulltorefresh.RefreshTime (the pull-to-refresh helper that went with the
 * XListView code, not served here): keeps the text of the last refresh time, e.g. "03-07 14:05",
 * in SharedPreferences for the list header.
 */
package cn.swu.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;

public class RefreshTime {

    private static final String PREFS = "refresh_time";
    private static final String KEY = "time";

    /** The stored text, or "" before the first refresh. */
    public static String getRefreshTime(Context context) {
        return prefs(context).getString(KEY, "");
    }

    public static void setRefreshTime(Context context, String time) {
        prefs(context).edit().putString(KEY, time).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
