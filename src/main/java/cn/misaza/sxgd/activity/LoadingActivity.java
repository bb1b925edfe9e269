/*
 * Acts as the first screen: it fetches a remote config as JSON and, on success, stores a flag from
 * it in App.hb and then opens SplashActivity. If the request fails or the body cannot be parsed,
 * none of the callbacks navigate, so the loading layout stays on screen.
 */
package cn.misaza.sxgd.activity;

import Bean.PingLun;

import android.content.Intent;
import android.os.Bundle;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoadingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        getHb();
    }

    public void getHb() {
        RequestParams requestParams = new RequestParams("https://api.app-host.example/api/config.php");
        // Every request to the config endpoint carries a fixed User-Agent value.
        requestParams.setHeader("User-Agent", "sxgd");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PingLun pingLun = null;
                try {
                    // A parse exception is swallowed, so pingLun stays null and the null check
                    // below returns early.
                    pingLun = JSON.parseObject(result, PingLun.class);
                }catch (Exception e){

                }
                if(pingLun==null)
                    return;

                // Only the first entry in data is read, and its ishb value becomes the app-wide
                // App.hb before SplashActivity starts.
                App.hb = pingLun.getData().get(0).getIshb();
                Intent intent = new Intent();
                intent.setClass(LoadingActivity.this,SplashActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
