/*
 * Login screen that offers three routes: phone number with password, phone number with an SMS
 * code, and QQ, WeChat or Weibo sign-in through ShareSDK. Taps land in onClick, which either swaps
 * the two input panels or passes the phone number to getMobile; getMobile validates it and
 * branches to UserLogin, getSeconds or YzmLogin. The social icons go through authorize, then the
 * PlatformActionListener callbacks, then login. Each successful route writes the same keys into
 * the "user" SharedPreferences file, sets App.instance.user to a pl_Res whose type matches the
 * stored state, and finishes the activity.
 */
package cn.misaza.sxgd.activity;

import Bean.User;
import Bean.pl_Res;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.CallBackListener;
import utils.CountDownTimerUtils;
import utils.DES3;
import utils.DateUtil;
import utils.KeyBoardUtils;
import utils.LoginUtils;
import utils.T;
import utils.TcLog;
import utils.TimeUtils;
import utils.ToastUtil;

import view.AutoLinkStyleTextView;

import widget.Title;

@ContentView(R.layout.activity_login_input)
public class LoginInputActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {

    @ViewInject(R.id.main_top) private Title main_top;
    /**
     * Panel for account-and-password login, holding tlt_input and password_input.
     */
    @ViewInject(R.id.ll_login_input) private LinearLayout ll_login_a;
    /**
     * Panel for SMS-code login, holding tel_input, seconds_input and the countdown text
     * login_seconds.
     */
    @ViewInject(R.id.ll_login_input1) private LinearLayout ll_login;
    @ViewInject(R.id.text_Account_login) private TextView Account_login;
    @ViewInject(R.id.text_verification_login) private TextView verification_login;
    @ViewInject(R.id.image_wechat_login) private ImageView wechat_login;
    @ViewInject(R.id.image_sina_login) private ImageView sina_login;
    @ViewInject(R.id.image_qq_login) private ImageView qq_login;
    @ViewInject(R.id.button_login1) private Button bt_login;
    @ViewInject(R.id.button_login2) private Button bt_login1;
    @ViewInject(R.id.ed_tlt_input1) private EditText tel_input;
    @ViewInject(R.id.ed_tlt_input) private EditText tlt_input;
    /**
     * Entry box for the SMS code; getMobile copies its trimmed text into seconds.
     */
    @ViewInject(R.id.ed_password_input1) private EditText seconds_input;
    @ViewInject(R.id.ed_password_input) private EditText password_input;
    @ViewInject(R.id.textview_seconds) private TextView login_seconds;
    @ViewInject(R.id.text_foget_password) private TextView forget_password;
    @ViewInject(R.id.txt_clause) private AutoLinkStyleTextView autoLinkStyleTextView;
    // 验证码间隔秒
    private int countSeconds = 60;
    /**
     * The five MSG_ codes go through UIHandler back into handleMessage, where each one only picks
     * which toast to show.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private Handler handler;
    /**
     * Trimmed SMS code typed by the user, refreshed by every getMobile call.
     */
    String seconds;

    /**
     * Phone number last read by onClick, from tlt_input or tel_input depending on the button.
     */
    String tel = null;

    private TimeUtils mTime = null;
    /**
     * Code taken from the "yzm" field of the last reply to getSeconds. Mode 3 of getMobile
     * compares the typed code against it.
     */
    String yanzhengma = null;
    // the phone number the code in yanzhengma was sent to
    String yzmTel = null;

    /**
     * Platform of the last social login. login's success path sends it as the MSG_LOGIN message
     * object, although handleMessage never reads it.
     */
    private Platform platLogin;

    /**
     * Social provider chosen by the last icon tap: 1 QQ, 2 WeChat, 3 Weibo. login sends it to the
     * server and reads it again when the reply arrives to pick the analytics label.
     */
    int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached before MobSDK.init, but no ShareSDK call happens until the user
        // taps an icon, and by then onCreate has finished.
        findRsView();
        MobSDK.init(this);
    }

    private void findRsView() {

        // The clause text reports which link was tapped. Index 0 opens the agreement page and
        // index 1 opens the privacy page, both in AgreementActivity with "show" set to "false";
        // any other index does nothing.
        autoLinkStyleTextView.setOnClickCallBack(new AutoLinkStyleTextView.ClickCallBack() {
            @Override
            public void onClick(int index) {
                if (index == 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("show", "false");
                    bundle.putString("url", "https://api.app-backend.example/index/system/agreement");
                    intent.putExtras(bundle);
                    intent.setClass(LoginInputActivity.this, AgreementActivity.class);
                    startActivity(intent);
                } else if (index == 1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("show", "false");
                    bundle.putString("url", "https://api.app-backend.example/index/system/privacy");
                    intent.putExtras(bundle);
                    intent.setClass(LoginInputActivity.this, AgreementActivity.class);
                    startActivity(intent);
                }
            }
        });

        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        main_top.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's right button leaves for PhoneVerifyActivity and keeps this
                // screen on the back stack.
                startActivity(new Intent(LoginInputActivity.this, PhoneVerifyActivity.class));
            }
        });
        // Pre-fills the password panel's phone box from the "PhoneNumber" extra; when the caller
        // set no such extra, null is passed.
        tlt_input.setText(getIntent().getStringExtra("PhoneNumber"));

        // Every clickable view shares the single onClick below, which tells them apart by view id.
        qq_login.setOnClickListener(this);
        wechat_login.setOnClickListener(this);
        sina_login.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        verification_login.setOnClickListener(this);
        Account_login.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        bt_login1.setOnClickListener(this);
        login_seconds.setOnClickListener(this);
    }

    /**
     * Two paths lead to the server login. If ShareSDK's local store already holds a user id for
     * the platform, login runs at once with the cached name and icon and a null info map.
     * Otherwise this activity becomes the listener and showUser starts authorization, whose result
     * arrives in onComplete, onError or onCancel.
     */
    private void authorize(Platform plat, Boolean login) {
        if (plat == null) {
            return;
        }

        String userId = plat.getDb().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            // The toast is queued before the request starts, so the user sees "already exists"
            // first and the login progress after.
            UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
            this.platLogin = plat;
            login(plat.getName(), userId, plat.getDb().getUserName(), null, plat.getDb().getUserIcon());
            return;
        }

        plat.setPlatformActionListener(this);
        plat.SSOSetting(login);
        // 获取用户信息
        plat.showUser(null);
    }

    /**
     * Drops the stored WeChat authorization so that the next authorize call cannot take the
     * cached-user-id path for WeChat.
     */
    @SuppressWarnings("all")
    private void cancelAuth() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.removeAccount(true);
        Toast.makeText(this, "取消授权成功!", Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings({"unchecked", "all"})
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            String userName = platform.getDb().getUserName();// 获取用户名字
            String userId = platform.getDb().getUserId();// 获取用户账号
            String plat = platform.getName();
            String url = platform.getDb().getUserIcon();
            this.platLogin = platform;
            login(plat, userId, userName, res, url);
        }
    }

    /**
     * The stack trace is printed for every action, but the error toast only appears for the
     * user-info action.
     */
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * Posts {"openid","username","type"} as the "json" body parameter with User-Agent "sxgd".
     * showProgress is paired with hideProgress in onFinished, which xUtils runs after success,
     * error or cancel alike.
     */
    private void login(final String plat, String userId, final String userName,
                       HashMap<String, Object> res, final String platUrl) {
        final String url = "https://api.app-backend.example/api/dsflog.php";
        RequestParams params = new RequestParams(url);

        Map map = new HashMap();
        map.put("openid", userId);
        map.put("username", userName);
        map.put("type", type);


        params.addBodyParameter("json", JSON.toJSONString(map));
        params.setHeader("User-Agent", "sxgd");
        showProgress();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                User user = null;
                try {
                    // A malformed body throws inside Gson. The exception is swallowed and user
                    // stays null, so it ends in the same "login failed" toast as an empty reply.
                    user = gson.fromJson(result, User.class);
                } catch (Exception ex) {
                }
                if (user == null) {
                    T.showShort(LoginInputActivity.this, "登录失败!");
                } else {
                    Message msg = new Message();
                    msg.what = MSG_LOGIN;
                    msg.obj = platLogin;
                    UIHandler.sendMessage(msg, LoginInputActivity.this);
                    // State "3" marks a social login. Here "name" gets the account username,
                    // "username" gets the qqname field and "pic" gets the platform avatar URL
                    // instead of one from the reply.
                    SharedPreferences.Editor editor = LoginInputActivity.this.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                    editor.putString("state", "3");
                    // All user fields come from the first element of the reply's data list. The
                    // HTTP reply's code is not checked on this path.
                    editor.putString("name", user.getData().get(0).getUsername());
                    editor.putString("username", user.getData().get(0).getQqname());
                    editor.putString("jf", user.getData().get(0).getJf());
                    editor.putString("bir", user.getData().get(0).getBir());
                    editor.putString("tel", user.getData().get(0).getTel());
                    editor.putString("userid", user.getData().get(0).getUserid());
                    editor.putString("pic", platUrl);
                    pl_Res pl_resId = new pl_Res();
                    pl_resId.setUsername(user.getData().get(0).getUsername());
                    // The user id arrives as a string and is parsed with Integer.valueOf, so a
                    // non-numeric id throws NumberFormatException here.
                    pl_resId.setUserid(Integer.valueOf(user.getData().get(0).getUserid()));
                    pl_resId.setTel(user.getData().get(0).getTel());
                    pl_resId.setType(3);
                    App.instance.user = pl_resId;
                    // commit writes synchronously, so the stored profile is on disk before the
                    // next screen starts or this one finishes.
                    editor.commit();

                    // A social account without a phone number goes to UserBindTelInput with its id
                    // and name instead of being reported as logged in.
                    if (pl_resId.getTel()==null|| "".equals(pl_resId.getTel())){
                        Intent intent=new Intent(LoginInputActivity.this,UserBindTelInput.class);

                        Bundle bundle=new Bundle();
                        bundle.putInt("userid",pl_resId.getUserid());
                        bundle.putString("username",pl_resId.getUsername());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        ToastUtil.showMessage("登录成功");
                        // type is read when the reply arrives, not when the request was sent, so
                        // the label follows the last icon tapped. For example, tapping QQ and then
                        // WeChat before the first reply returns tags the QQ login as "WECHA".
                        if (type == 1) {
                            MobclickAgent.onProfileSignIn("QQ", userId);
                        } else if (type == 2) {
                            MobclickAgent.onProfileSignIn("WECHA", userId);
                        } else if (type == 3) {
                            MobclickAgent.onProfileSignIn("WB", userId);
                        } else {
                            MobclickAgent.onProfileSignIn(userId);
                        }
                    }

                    // The activity finishes on both branches, so the bind-phone screen replaces
                    // this one rather than stacking on it.
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TcLog.d("LoginAcitivty RequestLogin() onError() result:", ex.getMessage() + "");
                T.showShort(LoginInputActivity.this, "登录失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                TcLog.d("LoginAcitivty RequestLogin() onCancelled() result:", cex.getMessage() + "");
                T.showShort(LoginInputActivity.this, "登录取消!");
            }

            @Override
            public void onFinished() {
                hideProgress();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(this, "用户信息已存在，正在跳转登录操作......", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                Toast.makeText(this, "使用(微信/微博/QQ)帐号登录中...", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, "授权操作已取消", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(this, "授权操作遇到错误，请阅读Logcat输出", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, "授权成功，正在跳转登录操作…", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Returns false for every message; toasts are the only effect.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //账号密码登录界面>>>登录按钮
            case R.id.button_login1:
                tel = tlt_input.getText().toString().trim();
                getMobile(tel, 1);
                break;
            //验证码登录界面>>>登录按钮
            case R.id.button_login2:
                //验证码登录

                tel = tel_input.getText().toString().trim();
                getMobile(tel, 3);

                break;
            //qq快捷登录
            case R.id.image_qq_login:
                // The field type is set before authorize, because login reads it both for the
                // request body and for the analytics label.
                type = 1;
                authorize(ShareSDK.getPlatform(QQ.NAME), false);
                break;
            //微信快捷登录
            case R.id.image_wechat_login:
                type = 2;
                authorize(ShareSDK.getPlatform(Wechat.NAME), false);
                break;
            //新浪微博快捷登录
            case R.id.image_sina_login:
                type = 3;
                authorize(ShareSDK.getPlatform(SinaWeibo.NAME), false);
                break;
            //由验证码登录界面跳转到账户登录界面
            case R.id.text_Account_login:
                // The two panels swap visibility, with exactly one shown at a time, and the title
                // changes to match the active mode.
                main_top.setTitle("账号密码登录");
                ll_login_a.setVisibility(View.VISIBLE);
                ll_login.setVisibility(View.GONE);
                break;
            //忘记密码
            case R.id.text_foget_password: {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // ModifyPassActivity receives type "forget" to run its reset flow.
                bundle.putString("type", "forget");
                intent.putExtras(bundle);
                intent.setClass(this, ModifyPassActivity.class);
                startActivity(intent);
            }
            break;
            //由账户登录界面跳转到验证码登录界面
            case R.id.text_verification_login:
                main_top.setTitle("手机号快速登录");
                ll_login.setVisibility(View.VISIBLE);
                ll_login_a.setVisibility(View.GONE);
                break;
            //获取验证码
            case R.id.textview_seconds:
                // Asking for a code uses the SMS panel's number, and getMobile runs in mode 2.
                tel = tel_input.getText().toString().trim();
                getMobile(tel, 2);

                break;
            default:
                break;
        }

    }

    //验证码登录
    public void YzmLogin(String tel) {
        // No password or code is sent: the request carries only {"tel"}. The typed code has
        // already been matched by getMobile before this method is called.
        Map map = new HashMap();
        map.put("tel", tel);
        LoginUtils.post("tellog.php", map, new CallBackListener() {
            @Override
            public void success(JSONObject responseResult) {

                int code = responseResult.getInteger("code");
                if (code == 200) {
                    // On code 200 the first element of the "data" array is used; a reply without
                    // that array or element throws here.
                    JSONObject j = responseResult.getJSONArray("data").getJSONObject(0);
                    //保存用户登录状态 2：手机验证码登录
                    SharedPreferences.Editor editor = LoginInputActivity.this.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                    // State "2" marks SMS login. "name" and the pl_Res username are both set to
                    // the phone number, not to the server's username.
                    editor.putString("state", "2");
                    editor.putString("name", j.getString("tel"));
                    editor.putString("username", j.getString("username"));
                    editor.putString("jf", j.getString("jf"));
                    editor.putString("bir", j.getString("bir"));
                    editor.putString("tel", j.getString("tel"));
                    editor.putString("userid", j.getString("userid"));
                    editor.putString("pic", j.getString("pic"));
                    pl_Res pl_resId = new pl_Res();
                    pl_resId.setUsername(j.getString("tel"));
                    pl_resId.setUserid(Integer.valueOf(j.getString("userid")));
                    pl_resId.setTel(j.getString("tel"));
                    pl_resId.setType(2);
                    App.instance.user = pl_resId;
                    editor.commit();
                    ToastUtil.showMessage("登录成功");
                    finish();
                } else {
                    // Any code other than 200 only shows a toast and stores nothing.
                    ToastUtil.showMessage("登录异常");

                }
            }

            @Override
            public void fail(int error_code, String message) {
                ToastUtil.showMessage("获得验证码服务器错误!");
            }

            @Override
            public void end() {

            }

        });
    }

    //密码登陆
    public void UserLogin(final String tel) {
        // Reads the password field, which getMobile fills from password_input just before calling
        // this. Calling it from anywhere else sends whatever the last getMobile left, or null.
        final String url = "https://api.app-backend.example/api/log.php";
        RequestParams params = new RequestParams(url);
        Map map = new HashMap();
        map.put("password", password);
        map.put("tel", tel);


        params.setHeader("User-Agent", "sxgd");
        params.addBodyParameter("json", JSON.toJSONString(map));
        showProgress();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

                User user = null;
                try {
                    user = gson.fromJson(result, User.class);
                } catch (Exception ex) {
                }
                if (user == null) {
                    ToastUtil.showMessage("用户不存在,登录失败");
                } else {

                    // 300 means unknown user and 500 means wrong password. Any other code, apart
                    // from 200, leaves the screen silently unchanged.
                    if (user.getCode() == 300) {

                        ToastUtil.showMessage("用户不存在");
                    } else if (user.getCode() == 500) {
                        ToastUtil.showMessage("密码错误");
                    } else if (user.getCode() == 200) {
                        // 获取需要存入SharedPreferences的数据
                        String name = user.getData().get(0).getUsername();
                        String jf = user.getData().get(0).getJf();
                        // This local tel shadows the method's parameter, so preferences and the
                        // analytics sign-in use the number echoed back by the server.
                        String tel = user.getData().get(0).getTel();
                        String userid = user.getData().get(0).getUserid();
                        String pic = user.getData().get(0).getPic();
                        String username = user.getData().get(0).getUsername();
                        String bir = user.getData().get(0).getBir();
                        //保存用户登录状态 1：手机账号密码登录
                        SharedPreferences.Editor editor = LoginInputActivity.this.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                        // State "1" marks password login. "name" and "username" both hold the
                        // reply's username.
                        editor.putString("state", "1");
                        editor.putString("name", name);
                        editor.putString("jf", jf);
                        editor.putString("tel", tel);
                        editor.putString("userid", userid);
                        editor.putString("pic", pic);
                        editor.putString("username", username);
                        editor.putString("bir", bir);
                        pl_Res pl_resId = new pl_Res();
                        pl_resId.setUsername(name);
                        pl_resId.setUserid(Integer.valueOf(userid));
                        pl_resId.setTel(tel);
                        pl_resId.setType(1);
                        App.instance.user = pl_resId;
                        editor.commit();

                        ToastUtil.showMessage("登录成功");
                        MobclickAgent.onProfileSignIn(pl_resId.getTel());
                        finish();
                    }
                }

            }

            // Network errors and cancellation show nothing; onFinished still removes the progress
            // indicator.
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

    /**
     * Both input keyboards are closed first. The request path carries auth_key as the current time
     * string, a dash, and an MD5 made by DES3.md5 from that time with a fixed suffix, so each
     * request carries a fresh key.
     */
    public void getSeconds(String tel) {
        KeyBoardUtils.closeKeyboard(tel_input, this);
        KeyBoardUtils.closeKeyboard(seconds_input, this);
        String t = DateUtil.getCurTime();
        String md5 = DES3.md5(t + "YOUR_AUTH_SALT");
        Map params = new HashMap();
        params.put("tel", tel);
        LoginUtils.post("yzm.php?auth_key=" + t + "-" + md5, params, new CallBackListener() {
            @Override
            public void success(JSONObject responseResult) {

                int code = responseResult.getInteger("code");
                // The code and target number are stored before the reply's code is checked, so
                // even a non-200 reply replaces them. When "yzm" is absent, fastjson returns null
                // and no typed code can match.
                yanzhengma = responseResult.getString("yzm");
                yzmTel = tel;


                if (code == 200) {


                    ToastUtil.showMessage("手机验证码已发送,请查收!");
                }
            }

            @Override
            public void fail(int error_code, String message) {
                ToastUtil.showMessage("获得验证码服务器错误!");
            }

            @Override
            public void end() {
            }
        });

    }

    /**
     * Filled by getMobile and read later by UserLogin.
     */
    String password;

    /**
     * The parameter type is the mode, not the field of the same name, which it shadows; the social
     * provider is untouched here. Both inputs are re-read on every call before any checks. The
     * phone number must be non-empty, then match isMobileNO, and only then does the mode choose
     * the action.
     */
    private void getMobile(String tel, int type) {
        seconds = seconds_input.getText().toString().trim();
        password = password_input.getText().toString().trim();

        if ("".equals(tel)) {
            ToastUtil.showMessage("请输入手机号码!");
        } else if (!isMobileNO(tel)) {
            ToastUtil.showMessage("请输入正确的手机号码!");
        } else {
            if (type == 1) {
                if (password.equals("")) {
                    ToastUtil.showMessage("请输入密码!");
                } else {
                    UserLogin(tel);
                }
            } else if (type == 2) {

                getSeconds(tel);

                //设置获取验证码间隔
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(login_seconds, 60 * 1000L, 1000L);
                mCountDownTimerUtils.start();


            } else if (type == 3) {
                if (seconds.equals("")) {
                    ToastUtil.showMessage("请输入验证码!");
                } else {
                    // The code must match the last one received, and the number must match the one
                    // it was sent to. For example, a code requested for 13812345678 is refused if
                    // the box now reads 13912345678.
                    if (seconds.equals(yanzhengma) && tel.equals(yzmTel)) {
                        YzmLogin(tel);
                    } else {
                        ToastUtil.showMessage("验证码输入错误");
                    }

                }
            }
        }


    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String mobiles) {

        // Accepts only 11 digits in total: one of the listed prefixes followed by exactly eight
        // digits. For example, "13812345678" matches through 13[0-9], while "16012345678" fails
        // because no alternative starts with 16, and a 10-digit number fails the \d{8}$ anchor.
        Pattern p = Pattern
                .compile("^(13[0-9]|15([0-3]|[5-9])|14[5,7,9]|17[1,3,5,6,7,8]|18[0-9])\\d{8}$");
        Matcher m = p.matcher(mobiles);
        // matches() runs twice on the same matcher, once for the debug print and once for the
        // return value.
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * Downloads an image with GET and a 5-second connect timeout. It re-encodes the image as JPEG
     * at quality 50 and returns it as Base64 text. Any status other than 200 returns null;
     * connection failures propagate as IOException.
     */
    public String getBitmap(String url) throws IOException {
        URL imgUrl = new URL(url);
        String bitmap = null;
        HttpURLConnection httpURLConnection = (HttpURLConnection) imgUrl
                .openConnection();
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setRequestMethod("GET");
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode == 200) {
            // 返回的响应码200,是成功
            // 把流中的数据转换成一个图片bitmap对象
            Bitmap bitmaps = BitmapFactory.decodeStream(httpURLConnection
                    .getInputStream());
            //压缩处理
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            bitmaps.compress(Bitmap.CompressFormat.JPEG, 50, bStream);
            byte[] bytes = bStream.toByteArray();

            //为了方便传输，采用了BASE64编码
            bitmap = new String(Base64.encodeToString(bytes, Base64.DEFAULT));

        } else {
            bitmap = null;
        }
        return bitmap;
    }
}
