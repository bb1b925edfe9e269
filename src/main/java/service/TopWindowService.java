/*
 * Starts or stops the app's floating window on request. Each start intent carries an int under the
 * "operation" extra; 100 is passed to WindowUtils.showPopupWindow with this service as the
 * context, and 101 to WindowUtils.hidePopupWindow. The service cannot be bound, and destroying it
 * also removes the window.
 */
package service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import utils.WindowUtils;

/**
 * 悬浮窗服务：extra "operation" 为 OPERATION_SHOW 时显示悬浮窗，OPERATION_HIDE 时隐藏
 */
public class TopWindowService extends Service {

    private static final String OPERATION = "operation";
    private static final int OPERATION_SHOW = 100;
    private static final int OPERATION_HIDE = 101;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra gives 0, which falls to the default branch and does
        // nothing.
        int operation = intent == null ? 0 : intent.getIntExtra(OPERATION, 0);
        switch (operation) {
            case OPERATION_SHOW:
                WindowUtils.showPopupWindow(this);
                break;
            case OPERATION_HIDE:
                WindowUtils.hidePopupWindow();
                break;
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        WindowUtils.hidePopupWindow();
        super.onDestroy();
    }
}
