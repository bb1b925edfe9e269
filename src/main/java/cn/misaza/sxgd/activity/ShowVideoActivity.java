/*
 * Plays a web video page in a WebView under a title bar, with JavaScript and DOM storage enabled.
 * After each page load it injects the script that ShowWebActivity.getJs builds for that URL, and
 * the script's call to fullscreen flips the screen orientation. The WebView is paused, resumed and
 * destroyed together with the activity.
 */
package cn.misaza.sxgd.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import widget.Title;

/**
 * 网页视频：标题 bt，在 WebView 里播放 url 的视频页
 */
@ContentView(R.layout.activity_show_video)
public class ShowVideoActivity extends BaseActivity {

    @ViewInject(R.id.main_top)
    private Title main_top;

    @ViewInject(R.id.webview)
    private WebView webview;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main_top.setTitle(getIntent().getStringExtra("bt"));
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both settings are applied before loadUrl below, so the first page already runs with
        // them.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // The script of ShowWebActivity.getJs hooks the player's own full-screen button to
        // onClick.fullscreen().
        webview.addJavascriptInterface(new JsObject(), "onClick");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs on every finished load, including later navigations, so the hook is
                // bound again for each new page; for a URL with no known player the script is a
                // bare "javascript:" that does nothing.
                view.loadUrl(ShowWebActivity.getJs(url));
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webview.onResume();
    }

    @Override
    protected void onDestroy() {
        // destroy is called before super.onDestroy, while the activity still exists.
        webview.destroy();
        super.onDestroy();
    }

    private class JsObject {
        @JavascriptInterface
        public void fullscreen() {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
