/*
 * Shows a custom centered toast from any thread. Each showMessage variant reduces its arguments to
 * a text or resource and a duration, then posts to a Handler on the main looper, so the posted
 * work runs on the UI thread. initToast inflates the layout and sets its view, text and duration
 * on one shared Toast, created on first use. Text and resources come from App.instance, which must
 * be set before any call.
 */
package utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.R;

public class ToastUtil {
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void showMessage(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showMessage(msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * @param msg
     * @param len true 短时显示，false 长时显示
     */
    public static void showMessage(final String msg, boolean len) {
        int duration = len ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        showMessage(msg, duration);
    }

    public static void showMessage(final int resId) {
        showMessage(resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final CharSequence msg, final int len) {
        // Null and empty text is dropped before posting. A CharSequence other than String never
        // equals "", even when empty, so it is still posted.
        if (msg == null || msg.equals("")) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    initToast(msg.toString(), len);
                }
            }
        });
    }

    public static void showMessage(final int resId, final int len) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    // The resource is resolved only when the runnable runs, so an unknown ID
                    // throws on the main thread, not in the caller.
                    String msg = App.instance.getString(resId);
                    initToast(msg, len);
                }
            }
        });

    }

    public static void initToast(String text, int len) {
        LayoutInflater inflater = LayoutInflater.from(App.instance);
        View v = inflater.inflate(R.layout.toast_layout, null);
        v.getBackground().setAlpha(210);// 0~255透明度值
        TextView topTextView = (TextView) v.findViewById(R.id.TextViewInfo);
        // The minimum width is the display width in pixels, so the text view spans the whole
        // screen.
        topTextView.setMinimumWidth(App.instance.getResources().getDisplayMetrics().widthPixels);
        if (toast == null) {
            // The Toast is created once and kept in the static field. Its initial text is hidden
            // once the inflated view replaces its content below.
            toast = Toast.makeText(App.instance.getApplicationContext(), text, len);
        }
        topTextView.setText(text);
        toast.setDuration(len);
        toast.setView(v);// 自定义toast样式
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
