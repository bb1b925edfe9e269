/*
 * Collects feedback text and posts it with the stored user id, closing the screen once the server
 * answers code 200. The title bar's left button closes the screen and its right button sends;
 * blank text is refused before any request is made. The activity listens on the app event bus
 * between onCreate and onDestroy, so an exit event also closes it.
 */
package cn.misaza.sxgd.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import com.alibaba.fastjson.JSONObject;

import eventbus.MainEvent_ExitApp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.CallBackListener;
import utils.LoginUtils;
import utils.StringUtils;
import utils.ToastUtil;

import widget.Title;

@ContentView(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity {
    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.et_suggest)
    private EditText et_suggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getmBus().register(this);
        initView();
    }

    private void initView() {
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        main_top.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestFeedBack();
            }
        });
    }

    @Override
    public void onDestroy() {
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void RequestFeedBack() {
        // Blank input shows a prompt toast and sends nothing.
        if (StringUtils.isBlank(et_suggest.getText().toString())) {
            ToastUtil.showMessage("请输入反馈内容!");
            return;
        }
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<String, String>();
        // A missing stored userid is sent as "0"; the content is trimmed before sending.
        map.put("userid", sharedPreferences.getString("userid", "0"));
        map.put("content", et_suggest.getText().toString().trim());
        LoginUtils.post("yjfk.php", map, new CallBackListener() {
            @Override
            public void success(JSONObject obj) {
                // Only code 200 counts as success and closes the screen. Any other code, like a
                // failed call, shows the failure toast and keeps the text for another try.
                int code = obj.getInteger("code");
                if (code == 200) {
                    ToastUtil.showMessage("感谢您的反馈!");
                    finish();
                } else {
                    ToastUtil.showMessage("反馈失败!");
                }
            }

            @Override
            public void fail(int code, String msg) {
                ToastUtil.showMessage("反馈失败!");
            }

            @Override
            public void end() {
            }
        });
    }

    @Subscribe
    public void onEventMainThread(eventbus.Event event) {
        if (event == null)
            return;
        if (event instanceof MainEvent_ExitApp) {
            this.finish();
        }
    }

}
