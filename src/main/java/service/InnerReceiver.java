/*
 * Calls MainActivity.stopVideo when the system closes its dialogs because the Home or recent-apps
 * key was pressed. Any other action or reason is ignored.
 */
package service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.misaza.sxgd.activity.MainActivity;

/**
 * 系统 Home 键、最近任务键的监听（ACTION_CLOSE_SYSTEM_DIALOGS），按下时停止播放视频
 */
public class InnerReceiver extends BroadcastReceiver {

    /**
     * The extra key and reason values compared against ACTION_CLOSE_SYSTEM_DIALOGS. Because the
     * constant is on the left of equals, a missing reason matches neither.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            MainActivity.stopVideo();
        }
    }
}
