/*
 * Opens the url extra in a WebView with JavaScript and DOM storage turned on, after setting the
 * title bar from the title extra. The two extra names are held per instance, so a subclass can
 * reuse the whole screen by passing its own names. A subclass can also override onBack to change
 * what the bar's back button does.
 */
package cn.misaza.sxgd.activity;

import android.annotation.SuppressLint;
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
 * 内置浏览器：标题 browser_title，打开 nexturl。The other in-app web pages are this screen with
 * their own extra names.
 */
@ContentView(R.layout.activity_browser_screen)
public class BrowserScreenActivity extends BaseActivity {

    @ViewInject(R.id.main_top)
    private Title main_top;

    @ViewInject(R.id.webview)
    private WebView webview;

    private final String titleKey;
    private final String urlKey;

    public BrowserScreenActivity() {
        this("browser_title", "nexturl");
    }

    /**
     * Android creates activities through the public no-argument constructor. A subclass therefore
     * needs its own no-argument constructor that calls this one with its keys.
     */
    protected BrowserScreenActivity(String titleKey, String urlKey) {
        this.titleKey = titleKey;
        this.urlKey = urlKey;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main_top.setTitle(getIntent().getStringExtra(titleKey));
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(urlKey);
        // A missing url extra leaves the page blank instead of calling loadUrl(null).
        if (url != null) {
            webview.loadUrl(url);
        }
    }

    /** The title bar's back button. */
    protected void onBack() {
        finish();
    }
}
