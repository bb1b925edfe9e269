/*
 * The timer starts in the constructor and ticks once a second. Each tick disables the TextView and
 * shows the seconds left followed by "S". Both the natural finish and TimerCancel go through
 * reset.
 */
package utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码按钮 60 秒倒计时，创建即开始；结束或取消后按钮恢复为 text 并可点击
 */
public class TimeUtils {

    private TextView mTextView;
    private String mText;
    private CountDownTimer mTimer;

    public TimeUtils(TextView textView, String text) {
        this.mTextView = textView;
        this.mText = text;
        mTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextView.setEnabled(false);
                // Rounding up keeps the first tick at "60S" even when a few milliseconds have
                // already passed.
                mTextView.setText((millisUntilFinished + 999) / 1000 + "S");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        mTimer.start();
    }

    /**
     * 停止倒计时
     */
    public void TimerCancel() {
        // Cancelling before reset stops any pending tick from disabling the view again.
        mTimer.cancel();
        reset();
    }

    private void reset() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }
}
