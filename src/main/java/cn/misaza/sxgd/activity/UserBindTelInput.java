/*
 * Binds a phone number to a user account in two server calls. Tapping the seconds text posts the
 * typed number to the code endpoint and starts a 60 s countdown. A reply with code 200 stores the
 * sent code and the number it went to, and fills the code box. The bind button accepts only when
 * the code box holds at least five characters matching that code and the number field is
 * unchanged. It then posts the number with the user id. A 200 reply saves the number to
 * preferences and the in-memory user and returns it as the activity result.
 */
package cn.misaza.sxgd.activity;

import Bean.User;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.CountDownTimerUtils;
import utils.DES3;
import utils.DateUtil;
import utils.T;
import utils.ToastUtil;

import widget.Title;

@ContentView(R.layout.activity_user_tel_bind)
public class UserBindTelInput extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.ed_tel_bind)
    private EditText tel_bind;
    @ViewInject(R.id.ed_yzm_bind)
    private EditText yzm_bind;
    @ViewInject(R.id.textview_seconds)
    private TextView yzm_get;
    @ViewInject(R.id.button_bind)
    private Button bind_submit;
    /**
     * Code from the last successful request, held as an int, so it carries no leading zeros; 0
     * until a code arrives.
     */
    private int yzm;
    // the phone number the code in yzm was sent to
    private String yzmTel;
    /**
     * The logged-in user's id, replaced by the "userid" extra whenever the intent carries extras.
     */
    private int userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        this.userid = App.getInstance().user.getUserid();
        if (bundle != null) {
            // Bundle.getInt gives 0 when the extras exist but lack "userid".
            this.userid = bundle.getInt("userid");
        }
        init();
    }

    public void init() {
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
        // Pre-fills the number field with the user's current number.
        tel_bind.setText(App.getInstance().user.getTel());
        yzm_get.setOnClickListener(this);
        bind_submit.setOnClickListener(this);
    }

    /**
     * Only a length check: "1234" fails with a prompt, "01234" passes on to the code comparison in
     * onClick.
     */
    private boolean val() {
        if (yzm_bind.length() < 5) {
            ToastUtil.showMessage("请输入验证码");
            return false;
        }
        return true;
    }

    private void getYzm() {
        if (tel_bind.getText() == null || "".equals(tel_bind.getText().toString())) {
            ToastUtil.showMessage("请输入手机号");
            return;
        }
        // Taken now so yzmTel records the number the code was sent to, even if the field changes
        // before the reply.
        final String tel = tel_bind.getText().toString();
        String time = DateUtil.getCurTime();
        // The auth_key query value is the current time and an MD5 of that time joined with a fixed
        // string, separated by a hyphen.
        String auth_key = DES3.md5(time + "AUTH_SALT_PLACEHOLDER");
        String url = "https://api.tvapp.example/api/yzm.php?auth_key=" + time + "-" + auth_key;
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("tel", tel_bind.getText());
        params.addBodyParameter("json", JSON.toJSONString(map));
        params.setHeader("User-Agent", "sxgd");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                PhoneYzm yzm = null;
                try {
                    yzm = gson.fromJson(result, PhoneYzm.class);
                } catch (Exception ex) {

                }
                // A parse exception is swallowed and leaves yzm null, so an unreadable reply and
                // an empty one give the same failure toast.
                if (yzm == null) {
                    T.showShort(UserBindTelInput.this, "获取验证码失败!");
                    return;
                }
                // On 200 the code and its number are kept for the check in onClick, and the code
                // box is filled so the user only has to tap bind.
                if (yzm.getCode() == 200) {
                    UserBindTelInput.this.yzm = yzm.getYzm();
                    yzmTel = tel;
                    yzm_bind.setText(String.valueOf(UserBindTelInput.this.yzm));
                } else {
                    T.showShort(UserBindTelInput.this, "获取验证码失败!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike.
                hideProgress();
            }
        });
    }

    private void bindPhone() {
        String url = "https://api.tvapp.example/api/bdtel.php";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        // Sends the typed number and the user id chosen in onCreate.
        map.put("tel", tel_bind.getText());
        map.put("userid", this.userid);
        params.addBodyParameter("json", JSON.toJSONString(map));
        params.setHeader("User-Agent", "sxgd");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                User olduser = null;
                try {
                    // The reply is parsed as a User, but only its status code is read.
                    olduser = gson.fromJson(result, User.class);
                } catch (Exception ex) {

                }
                if (olduser == null) {
                    T.showShort(UserBindTelInput.this, "绑定失败!");
                    return;
                }
                if (olduser.getCode() == 200) {
                    // On 200 the number goes to the "user" preferences and the shared App user,
                    // commit writes the preferences before returning, and result code 200 carries
                    // the number under "result".
                    SharedPreferences.Editor mUser = UserBindTelInput.this.getSharedPreferences("user",
                            MODE_PRIVATE).edit();
                    mUser.putString("tel", "" + tel_bind.getText());
                    App.getInstance().user.setTel("" + tel_bind.getText());
                    mUser.commit();
                    ToastUtil.showMessage("绑定成功");
                    Intent data = new Intent();
                    data.putExtra("result", "" + tel_bind.getText());
                    UserBindTelInput.this.setResult(200, data);
                    UserBindTelInput.this.finish();
                } else {
                    T.showShort(UserBindTelInput.this, "绑定失败!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_bind:
                if (val()) {
                    // the typed digits must be the code (leading zeros aside) sent to this phone number
                    if (!yzm_bind.getText().toString().matches("0*" + yzm) || !tel_bind.getText().toString().equals(yzmTel)) {
                        ToastUtil.showMessage("验证码错误");
                    } else {
                        bindPhone();
                    }

                }
                break;
            case R.id.textview_seconds:
                getYzm();
                // The 60 s countdown with 1 s ticks starts even when getYzm returned early for an
                // empty number.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(yzm_get, 60000, 1000);
                mCountDownTimerUtils.start();
                break;
            default:
                break;
        }

    }

    /**
     * Gson target for the code reply: code is the status, where 200 means success, and yzm is the
     * sent code as an int.
     */
    public class PhoneYzm {
        private int code;
        private int yzm;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getYzm() {
            return yzm;
        }

        public void setYzm(int yzm) {
            this.yzm = yzm;
        }
    }
}
