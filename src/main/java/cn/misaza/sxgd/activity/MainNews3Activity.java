package cn.misaza.sxgd.activity;

import android.content.Intent;

/**
 * 链接类新闻：在 WebView 里打开 infourl，标题栏显示 title
 */
public class MainNews3Activity extends BrowserScreenActivity {

    public MainNews3Activity() {
        // Same title key as MainNews10Activity, but the address comes from "infourl".
        super("title", "infourl");
    }

    @Override
    protected void onBack() {
        // Opened from a push ("yes"): back goes to MainActivity, as in MainNewsActivity.
        if ("yes".equals(getIntent().getStringExtra("push"))) {
            Intent intent = new Intent();
            intent.setClass(getApplication(), MainActivity.class);
            startActivity(intent);
        }
        // Finishes in both cases, after starting MainActivity when the page was opened from a
        // push.
        finish();
    }
}
