/*
 * Resets a forgotten password by phone number in two server round trips. Tapping the seconds label
 * requests a verification code for the entered phone, and the code is cut out of the reply and
 * kept in strCode. Tapping finish validates the form, compares the typed code with strCode, then
 * sends phone, new password and code to the server and closes the screen on a success reply. Text
 * watchers on all four fields keep bCanNext and the finish button's look in step with the input,
 * and an exit event on the app bus also closes the activity.
 */
package cn.misaza.sxgd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import eventbus.MainEvent_ExitApp;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import utils.KeyBoardUtils;
import utils.StringUtils;
import utils.T;
import utils.TimeUtils;

import widget.Title;

/**
 * 显示忘记密码界面.
 * 
 */
@org.xutils.view.annotation.ContentView(R.layout.activity_forgetpass)
public class ForgetPassActivity extends BaseActivity {

    @org.xutils.view.annotation.ViewInject(R.id.main_top)
    private Title main_top;

    @org.xutils.view.annotation.ViewInject(R.id.edittext_phone)
    private EditText edittext_phone;

    @org.xutils.view.annotation.ViewInject(R.id.edittext_verifycode)
    private EditText edittext_verifycode;

    @org.xutils.view.annotation.ViewInject(R.id.edittext_newpass)
    private EditText edittext_newpass;

    @org.xutils.view.annotation.ViewInject(R.id.edittext_newpass1)
    private EditText edittext_newpass1;

    @org.xutils.view.annotation.ViewInject(R.id.button_finish)
    private Button button_finish;

    @org.xutils.view.annotation.ViewInject(R.id.textview_seconds)
    private TextView textview_seconds;    //获取验证码

    /**
     * Code taken from the last successful code request; it stays null until then, so any earlier
     * finish attempt reports a wrong code.
     */
    private String strCode=null;
    /**
     * Created each time a code is sent; cancelled in onStop and whenever Setstate(true) re-enables
     * the label.
     */
    private TimeUtils mTime=null;
    /**
     * Written only by refreshFinishBtnUI; onFinishClick returns silently while it is false.
     */
    private boolean bCanNext=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getmBus().register(this);

        initView();
    }

    @Override
    public void onDestroy() {
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        //标头事件
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        main_top.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Intent intent=getIntent();
        // Prefills the phone from the launching intent's "phonenumber" extra; refreshFinishBtnUI
        // runs right after so the button reflects that text before any edit.
        edittext_phone.setText(intent.getStringExtra("phonenumber"));


        refreshFinishBtnUI();
        edittext_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshFinishBtnUI();
            }
        });

        edittext_verifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshFinishBtnUI();
            }
        });

        edittext_newpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshFinishBtnUI();
            }
        });
        edittext_newpass1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshFinishBtnUI();
            }
        });
    }

    private void refreshFinishBtnUI() {
        // Minimum lengths are phone 11, code 4 and each password 6. Example: an 11-digit phone, a
        // 3-character code and two 8-character passwords give false, the gray style, and a finish
        // button that does nothing.
        if ((StringUtils.getStringValueEx(edittext_phone.getText().toString()).length() >= 11) &&
                (StringUtils.getStringValueEx(edittext_verifycode.getText().toString()).length() >= 4) &&
                (StringUtils.getStringValueEx(edittext_newpass.getText().toString()).length() >= 6) &&
                (StringUtils.getStringValueEx(edittext_newpass1.getText().toString()).length() >= 6)) {
            bCanNext = true;
        } else {
            bCanNext = false;
        }

        if (bCanNext) {
            button_finish.setBackgroundResource(R.drawable.red_corners_bg);
            button_finish.setTextColor(Color.rgb(255, 255, 255));
        } else {
            button_finish.setBackgroundResource(R.drawable.gray_corners_bg);
            button_finish.setTextColor(Color.rgb(182, 182, 182));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // mTime is null if no code was ever requested, so the cancel is skipped in that case.
        if(mTime!=null)
        {
            mTime.TimerCancel();
        }
    }

    //设置按钮显示
    private void Setstate(boolean State) {

        // true makes the code label clickable again with its original text and cancels any running
        // timer; false disables the label, shows 60S and creates a new TimeUtils given the label
        // and that original text.
        if (State) {
            textview_seconds.setText("获取验证码");
            textview_seconds.setEnabled(true);
            if(mTime!=null)
                mTime.TimerCancel();
        } else {
            textview_seconds.setText("60S");
            textview_seconds.setEnabled(false);
            mTime = new TimeUtils(textview_seconds, "获取验证码");

        }
    }

    //获取验证码
    @org.xutils.view.annotation.Event(type = android.view.View.OnClickListener.class, value = R.id.textview_seconds)
    private void onSendVerifyCodeClick(View v) {

        // The raw text must be exactly 11 characters here, stricter than the at-least-11 check
        // that styles the finish button.
        if(edittext_phone.getText().toString().length()!=11)
        {
            T.showShort(ForgetPassActivity.this, "请输入正确的手机号码!");
            return;
        }

        // Each field's keyboard is closed before the progress indicator is shown.
        KeyBoardUtils.closeKeyboard(edittext_phone, ForgetPassActivity.this);
        KeyBoardUtils.closeKeyboard(edittext_verifycode, ForgetPassActivity.this);
        KeyBoardUtils.closeKeyboard(edittext_newpass, ForgetPassActivity.this);
        KeyBoardUtils.closeKeyboard(edittext_newpass1, ForgetPassActivity.this);

        showProgress();

        String url= "http://203.0.113.10:8090/bxl/resource/rest/login/validNumber/" +edittext_phone.getText().toString();
        RequestParams params = new RequestParams(url);
        params.setHeader("User-Agent", "sxgd");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply without "coding" counts as a failure and re-enables the label so the
                // user can ask again.
                int i;

                //判断是否返回了验证码
                if (result.indexOf("coding") < 0) {
                    T.showShort(ForgetPassActivity.this, "获得验证码错误!");
                    Setstate(true);
                    return;
                } else {
                    i = result.indexOf("coding");
                    // The code is taken as the 4 characters starting 9 past the index of "coding";
                    // for example, if "coding" starts at index 2, substring(11, 15) is kept. Four
                    // characters matches the minimum code length that refreshFinishBtnUI requires.
                    strCode = result.substring(i + 9, i + 13);
                    T.showShort(ForgetPassActivity.this, "手机验证码已发送,请查收!");
                    Setstate(false);
                    return;
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                T.showShort(ForgetPassActivity.this, "获得验证码服务器错误!");
                Setstate(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                T.showShort(ForgetPassActivity.this, "取消!");
                Setstate(true);
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the progress shown before the request is
                // hidden in every outcome.
                hideProgress();
            }
        });

    }

    //确定修改密码
    @org.xutils.view.annotation.Event(type = android.view.View.OnClickListener.class, value = R.id.button_finish)
    private void onFinishClick(View v) {
        // Enforces the same minimum lengths as refreshFinishBtnUI; the checks below add the
        // 20-character upper bound and the equality of the two passwords.
        if(bCanNext==false)
            return;
        if (StringUtils.isBlank(edittext_newpass.getText().toString())) {
            T.showShort(ForgetPassActivity.this, "请输入新密码！");
            return;
        }

        if (StringUtils.isBlank(edittext_newpass1.getText().toString())) {
            T.showShort(ForgetPassActivity.this, "请再次输入新密码！");
            return;
        }

        if (edittext_newpass.getText().toString().length() < 6) {
            T.showShort(ForgetPassActivity.this, "*密码必须由6-20位字符!");
            return;
        }

        if (edittext_newpass.getText().toString().length() > 20) {
            T.showShort(ForgetPassActivity.this, "*密码必须由6-20位字符!");
            return;
        }

        // compareTo returns 0 only for identical strings, so this is an exact, case-sensitive
        // comparison.
        if (edittext_newpass.getText().toString().compareTo(edittext_newpass1.getText().toString()) != 0) {
            T.showShort(ForgetPassActivity.this, "两次输入的新密码不一致，请重新输入!");
            return;
        }

        // The code match ignores letter case, unlike the password comparison above.
        if(strCode!=null && strCode.equalsIgnoreCase(edittext_verifycode.getText().toString()))
        {
            KeyBoardUtils.closeKeyboard(edittext_phone, ForgetPassActivity.this);
            KeyBoardUtils.closeKeyboard(edittext_verifycode, ForgetPassActivity.this);
            KeyBoardUtils.closeKeyboard(edittext_newpass, ForgetPassActivity.this);
            KeyBoardUtils.closeKeyboard(edittext_newpass1, ForgetPassActivity.this);
        }
        else
        {
            T.showShort(ForgetPassActivity.this, "验证码错误！");
            return;
        }

        // Phone, confirmation password and stored code become path segments of a GET URL; both
        // passwords are equal at this point.
        String url= "http://203.0.113.10:8090/bxl/resource/rest/login/upPwdByValid/" +edittext_phone.getText().toString()+"/"+edittext_newpass1.getText().toString()+"/"+strCode ;
        RequestParams params = new RequestParams(url);
        params.setHeader("User-Agent", "sxgd");
        showProgress();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success is judged by the reply text containing the success message; any other
                // reply keeps the form open for another try.
                if(result.indexOf("密码修改成功")>0)
                {
                    T.showShort(ForgetPassActivity.this, "密码修改成功!");
                    finish();
                }
                else
                {
                    T.showShort(ForgetPassActivity.this, "密码修改失败!");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                T.showShort(ForgetPassActivity.this, "密码修改失败!");
                // Error and cancel also reset the code label, so a fresh code can be requested.
                Setstate(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                T.showShort(ForgetPassActivity.this, "取消!");
                Setstate(true);
            }

            @Override
            public void onFinished() {
                hideProgress();
            }
        });

    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(eventbus.Event event) {
        if (event == null) {
            return;
        }
        // Closes this screen when an app-wide exit event is posted.
        if (event instanceof MainEvent_ExitApp) {
            ForgetPassActivity.this.finish();
        }
    }
}
