/*
 * Shows one web page from the url extra under a title bar whose back button closes the screen, and
 * the bar takes the page's own title.
 */
package cn.misaza.sxgd.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import widget.Title;

/**
 * 用户协议、隐私说明：打开 url，标题取网页的标题
 */
@ContentView(R.layout.activity_agreement)
public class AgreementActivity extends BaseActivity {

    @ViewInject(R.id.main_top)
    private Title main_top;

    @ViewInject(R.id.webview)
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // show "false": no button on the right of the title bar.
        if ("false".equals(getIntent().getStringExtra("show"))) {
            main_top.hideRightViews();
        }
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs each time the page reports a title, so following a link to another page
                // updates the bar.
                main_top.setTitle(title);
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
