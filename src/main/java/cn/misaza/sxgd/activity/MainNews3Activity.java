package cn.misaza.sxgd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import widget.Title;

/**
 * 链接类新闻：在 WebView 里打开 infourl，标题栏显示 title
 */
@ContentView(R.layout.activity_main_news3)
public class MainNews3Activity extends BaseActivity {

    @ViewInject(R.id.main_top)
    private Title main_top;

    @ViewInject(R.id.webview)
    private WebView webview;

    private String push;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getIntent().getExtras();
        push = bun.getString("push");
        main_top.setTitle(bun.getString("title"));
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from a push ("yes"): back goes to MainActivity, as in MainNewsActivity.
                if ("yes".equals(push)) {
                    Intent intent = new Intent();
                    intent.setClass(getApplication(), MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(bun.getString("infourl"));
    }
}
