/*
 * Registration entry screen that checks an 11-character phone number with a remote validation
 * endpoint and, depending on the reply text, moves on to registration or to login. It also offers
 * WeChat, QQ and Weibo sign-in through ShareSDK. Each of those starts in authorize, and its
 * results come back through the PlatformActionListener methods. Those methods post message codes
 * through UIHandler to handleMessage, where every code only shows a toast. The screen registers
 * with the app's event bus in onCreate and closes on an app-exit event.
 */
package cn.misaza.sxgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;

import eventbus.Event;
import eventbus.MainEvent_ExitApp;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.KeyBoardUtils;
import utils.T;
import utils.TcLog;

import widget.Title;

@ContentView(R.layout.activity_login_input)
public class PhoneVerifyActivity extends BaseActivity implements Handler.Callback, PlatformActionListener{

    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.button_login)
    private Button bt_login;
    @ViewInject(R.id.ed_tlt_input)
    private EditText mPhoneNumber;
    @ViewInject(R.id.image_sina_login)
    private ImageView sina_login;
    @ViewInject(R.id.image_qq_login)
    private ImageView qq_login;
    @ViewInject(R.id.image_wechat_login)
    private ImageView wechat_login;
    /**
     * Message codes passed through UIHandler to handleMessage: a stored id was found, login has
     * started, or authorization was cancelled, failed or completed.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getmBus().register(this);
        initView();
        // MobSDK is set up here in onCreate, before any click handler asks ShareSDK for a
        // platform.
        MobSDK.init(this);
        wechat_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                // WeChat and QQ pass true for the SSO flag; Weibo below passes false.
                authorize(weChat,true);
            }
        });

        qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                authorize(qq,true);
            }
        });

        sina_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(weibo,false);
            }
        });
    }

    /**
     * If the platform already holds a user id from an earlier authorization, this skips straight
     * to login. Otherwise it makes this activity the listener and asks for user info, and the
     * result arrives in onComplete, onError or onCancel.
     */
    private void authorize(Platform plat,Boolean isSSO) {
        if (plat == null) {
            return;
        }

        String userId = plat.getDb().getUserId();
        if(!TextUtils.isEmpty(userId)) {
            UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
            login(plat.getName(), userId, null);
            return;
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(isSSO); //true屏蔽掉客户端授权，直接走网页授权
        plat.showUser(null);
    }

    /**
     * Removes the stored WeChat account and confirms this with a toast.
     */
    private void cancelAuth() {
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.removeAccount(true);
        Toast.makeText(this, "取消授权成功!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the user-info action is handled. The platform's user name, not its id, is passed on to
     * login.
     */
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            String userName = platform.getDb().getUserName();
            platform.getDb().getUserId();
            login(platform.getName(), userName, res);
        }
    }

    /**
     * For actions other than user info, nothing is posted and the error is only printed.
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
     * Only the platform name goes into the MSG_LOGIN message; handleMessage then shows the login
     * toast.
     */
    private void login(String plat, String userName, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }


    /**
     * Each code only shows a toast. Returning false reports the message as not fully handled.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(this, "用户信息已存在，正在跳转登录操作......", Toast.LENGTH_SHORT).show();
            } break;
            case MSG_LOGIN: {
                String text = "使用（微信/微博/QQ）帐号登录中...";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

            } break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, "授权操作已取消", Toast.LENGTH_SHORT).show();
            } break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(this, "授权操作遇到错误，请阅读Logcat输出", Toast.LENGTH_SHORT).show();
            } break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, "授权成功，正在跳转登录操作…", Toast.LENGTH_SHORT).show();
            } break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        main_top.setTitle("注册");
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        main_top.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: exactly 11 characters, with no check for digits. A
                // 10-character entry shows the error toast and sends nothing.
                if (mPhoneNumber.getText().toString().length() != 11 ){
                    T.showShort(PhoneVerifyActivity.this,"请输入正确的手机号码!");
                    return;
                }
                // The keyboard is closed and the progress shown before the request; onFinished
                // hides the progress again.
                KeyBoardUtils.closeKeyboard(mPhoneNumber,PhoneVerifyActivity.this);
                showProgress();
                // The typed number is added to the URL path exactly as entered.
                RequestParams rp = new RequestParams("http://203.0.113.10:8090/bxl/resource/rest/register/validMsg/"+mPhoneNumber.getText());
                rp.setHeader("User-Agent","sxgd");
                TcLog.d("PhoneVerifyActivity RequestVerify()","开始verify......");
                x.http().get(rp,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        TcLog.d("PhoneVerifyActivity RequestVerify() onSuccess() result:",""+ result);
                        // The reply is matched by substring in a fixed order: "403.1", then "200",
                        // then "401". A reply containing both "403.1" and "200" is therefore
                        // treated as an invalid number.
                        if (result.indexOf("403.1")>=0){
                            T.showShort(PhoneVerifyActivity.this,"该手机号无效,请与您所在组织的管理员核对号码是否正确!");
                        }
                        else if(result.indexOf("200")>=0){
                            // A "200" reply opens registration with the phone number and closes
                            // this screen.
                            Intent register = new Intent(PhoneVerifyActivity.this,RegisterActivity.class);
                            register.putExtra("PhoneNumber",mPhoneNumber.getText().toString());
                            startActivity(register);
                            finish();
                        }
                        else if(result.indexOf("401")>=0){
                            // A "401" reply opens login with the phone number and closes this
                            // screen.
                            Intent login = new Intent(PhoneVerifyActivity.this,LoginInputActivity.class);
                            login.putExtra("PhoneNumber",mPhoneNumber.getText().toString());
                            startActivity(login);
                            finish();
                        }
                        else {
                            T.showShort(PhoneVerifyActivity.this,"未知错误!");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        TcLog.d("PhoneVerifyActivity RequestVerify() onError() result:",""+ ex.getMessage());
                        T.showShort(PhoneVerifyActivity.this,"验证错误!");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        TcLog.d("PhoneVerifyActivity RequestVerify() onCancelled() result:",""+ cex.getMessage());
                        T.showShort(PhoneVerifyActivity.this,"验证取消!");
                    }

                    @Override
                    public void onFinished() {
                        TcLog.d("PhoneVerifyActivity RequestVerify() onFinished()","完成登录......");
                        hideProgress();
                    }
                });
            }
        });
    }


    @Subscribe
    public void onEventMainThread(Event event) {
        if (event == null)
            return;
        if(event instanceof MainEvent_ExitApp){
            finish();
        }
    }
}
