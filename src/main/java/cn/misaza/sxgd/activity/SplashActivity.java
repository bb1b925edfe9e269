/*
 * Starts the config request and a fixed timer at the same time, and the timer opens MainActivity
 * and closes the splash whether or not the picture has loaded. If the response arrives first, the
 * boot_ad image of the first config entry is bound to the view, and in mode 1 it fades in.
 */
package cn.misaza.sxgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.Random;

import Bean.PingLun;
import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

/**
 * Shows the start-up picture of config.php (boot_ad) in the mode LoadingActivity put in App.hb
 * (0 static, 1 animated, 2 either at random), then opens MainActivity.
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    /**
     * Serves both as the delay before MainActivity opens and as the fade length, so a fade that
     * starts late is cut short when the screen closes.
     */
    private static final long SHOW_MILLIS = 2000;

    @ViewInject(R.id.splash_img)
    private ImageView splashImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestParams params = new RequestParams("https://api.app-host.example/api/config.php");
        params.setHeader("User-Agent", "sxgd");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PingLun config = JSON.parseObject(result, PingLun.class);
                x.image().bind(splashImg, config.getData().get(0).getBoot_ad());
                // In mode 2 nextInt(2) gives 0 or 1 with equal chance; a 1 fades the picture in
                // from 20% opacity, and a 0 shows it at once.
                int mode = App.hb == 2 ? new Random().nextInt(2) : App.hb;
                if (mode == 1) {
                    AlphaAnimation fade = new AlphaAnimation(0.2f, 1f);
                    fade.setDuration(SHOW_MILLIS);
                    splashImg.startAnimation(fade);
                }
            }

            // On failure the view gets no picture, but the timer below still moves on to
            // MainActivity.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // A Handler created here in onCreate is bound to the main looper, so the runnable runs on
        // the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, SHOW_MILLIS);
    }
}
