/*
 * Keeps at most one floating window in static fields. showPopupWindow adds a 160×90 dp translucent
 * panel near the bottom-right corner through the context's WindowManager, then stores the view and
 * that manager. hidePopupWindow removes the view with the same manager and clears both. Because
 * the state is static, an Activity and TopWindowService can show and hide the same window.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.misaza.sxgd.App;

/**
 * App 的悬浮窗（App.windopen）：屏幕右下角的小窗口，点 × 关闭。
 * 从 Activity 打开时挂在该 Activity 的窗口上；从 Service 打开时是悬浮在其他应用上的窗口。
 */
public class WindowUtils {

    private static WindowManager mWindowManager;
    private static View mView;

    /**
     * 显示悬浮窗，已显示时不重复添加
     */
    public static void showPopupWindow(Context context) {
        // A stored view means a window is already attached, so a second show is ignored, even from
        // another context.
        if (mView != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int type;
        // An Activity context gets an app window on that Activity. Other contexts need an overlay
        // type (TYPE_APPLICATION_OVERLAY from Android O, TYPE_PHONE before), which requires the
        // overlay permission.
        if (context instanceof Activity) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // NOT_FOCUSABLE leaves key input with the window below; NOT_TOUCH_MODAL passes touches
        // outside the panel through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                LocalDisplay.dip2px(context, 160), LocalDisplay.dip2px(context, 90), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // With RIGHT|BOTTOM gravity, x and y are insets from the right and bottom edges.
        params.x = LocalDisplay.dip2px(context, 10);
        params.y = LocalDisplay.dip2px(context, 60);

        View view = createView(context);
        try {
            windowManager.addView(view, params);
        } catch (RuntimeException e) {
            // 没有悬浮窗权限或 Activity 已经关闭
            Log.e("WindowUtils", "showPopupWindow: " + e);
            return;
        }
        // State is saved only after addView succeeds, so a failed show leaves mView null and a
        // later call can try again.
        mWindowManager = windowManager;
        mView = view;
    }

    /**
     * 隐藏悬浮窗，没有显示时什么也不做
     */
    public static void hidePopupWindow() {
        if (mView == null) {
            return;
        }
        try {
            mWindowManager.removeView(mView);
        } catch (RuntimeException e) {
            Log.e("WindowUtils", "hidePopupWindow: " + e);
        }
        // Fields are cleared even when removeView throws, so a window that is already gone does
        // not block the next show.
        mView = null;
        mWindowManager = null;
    }

    private static View createView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(18);
        int padding = LocalDisplay.dip2px(context, 6);
        close.setPadding(padding, 0, padding, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance() != null) {
                    // The flag is cleared before hiding, and only when App has an instance.
                    App.getInstance().windopen = false;
                }
                hidePopupWindow();
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        return layout;
    }
}
