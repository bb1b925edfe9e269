/*
 * Drives a verification-code button with CountDownTimer. Each tick disables the TextView and shows
 * the remaining seconds followed by "S". On finish it restores the label captured in the
 * constructor and enables the view again. The caller must call start().
 */
package utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private CharSequence mText;

    /**
     * @param textView          获取验证码按钮
     * @param millisInFuture    倒计时总时长，毫秒
     * @param countDownInterval 间隔，毫秒
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Adding 999 rounds up, so 59001 ms shows "60S" and 1 ms shows "1S".
        mTextView.setText((millisUntilFinished + 999) / 1000 + "S");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }
}
