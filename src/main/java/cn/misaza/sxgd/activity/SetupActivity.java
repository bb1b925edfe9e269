/*
 * Settings screen whose rows open the font-size, password, phone and feedback screens, and whose
 * logout button removes the stored login. The font-size label and the logout button's visibility
 * are recomputed in onResume, so they match the stored values each time the screen comes back to
 * the front. The activity registers on the app event bus in onCreate, unregisters in onDestroy,
 * and closes itself when an exit-app event arrives.
 */
package cn.misaza.sxgd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import eventbus.MainEvent_ExitApp;
import eventbus.MainEvent_SwitchLogin;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import utils.SPUtils;
import utils.ToastUtil;

import widget.Title;

/**
 * 设置：字体大小、修改密码、更换手机号、意见反馈，登录后可退出登录。
 */
@ContentView(R.layout.activity_setup)
public class SetupActivity extends BaseActivity {

    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.textview_font_size)
    private TextView textview_font_size;
    @ViewInject(R.id.button_logout)
    private TextView button_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; without it onEventMainThread
        // never receives events.
        App.getInstance().getmBus().register(this);
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        textview_font_size.setText(getFontSize());
        // Hidden with GONE rather than INVISIBLE, so the logout row takes no space while logged
        // out.
        button_logout.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from keeping this finished activity
        // and delivering further events to it.
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    /** Logged in when the "user" file holds a login state, as the revelation tab reads it. */
    private boolean isLogin() {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Any non-empty state counts as logged in, and a missing key reads as "", which means
        // logged out.
        return !sp.getString("state", "").equals("");
    }

    /** 0 small, 1 normal, 2 large, as FontSizeSetup stores it. */
    private String getFontSize() {
        // The setting is read as an Integer with default 1; for example a stored 2 shows 大, and
        // any value outside 0 to 2 falls to the default label 中.
        int iFontSize = (int) SPUtils.get(this, "STP_FONT_SIZE", 1);
        switch (iFontSize) {
            case 0:
                return "小";
            case 2:
                return "大";
            default:
                return "中";
        }
    }

    @Event(value = R.id.row_font_size, type = View.OnClickListener.class)
    private void onFontSizeClick(View v) {
        startActivity(new Intent(this, FontSizeSetup.class));
    }

    @Event(value = R.id.row_modify_pass, type = View.OnClickListener.class)
    private void onModifyPassClick(View v) {
        // Logged-out users are sent to the login screen instead of the password form.
        if (!isLogin()) {
            startActivity(new Intent(this, LoginInputActivity.class));
            return;
        }
        // any type other than "forget" is the change-password form with the stored phone
        Intent intent = new Intent(this, ModifyPassActivity.class);
        intent.putExtra("type", "modify");
        startActivity(intent);
    }

    @Event(value = R.id.row_modify_phone, type = View.OnClickListener.class)
    private void onModifyPhoneClick(View v) {
        // Changing the phone also needs a login, otherwise the login screen opens.
        if (!isLogin()) {
            startActivity(new Intent(this, LoginInputActivity.class));
            return;
        }
        startActivity(new Intent(this, ModifyPhoneActivity.class));
    }

    @Event(value = R.id.row_feedback, type = View.OnClickListener.class)
    private void onFeedBackClick(View v) {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    @Event(value = R.id.button_logout, type = View.OnClickListener.class)
    private void onLogoutClick(View v) {
        // Every key in the user file is cleared, not only state, and commit writes synchronously,
        // so isLogin is already false before the event below is posted.
        getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        // The in-memory user and login state are reset as well, so code that reads App sees the
        // logout at once.
        App.getInstance().user = null;
        App.getInstance().setLogin_state(0);
        // Listeners of the switch-login event are told only after every store has been cleared.
        App.getInstance().getmBus().post(new MainEvent_SwitchLogin());
        ToastUtil.showMessage("已退出登录");
        finish();
    }

    @Subscribe
    public void onEventMainThread(eventbus.Event event) {
        if (event == null)
            return;
        // Every other event type is ignored.
        if (event instanceof MainEvent_ExitApp) {
            finish();
        }
    }
}
