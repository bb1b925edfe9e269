package cn.misaza.sxgd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import widget.Title;

/**
 * 网页栏目里的详情链接：标题 bt，打开 url
 */
@ContentView(R.layout.activity_show_web)
public class ShowWebActivity extends BaseActivity {

    @ViewInject(R.id.main_top)
    private Title main_top;

    @ViewInject(R.id.webview)
    private WebView webview;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main_top.setTitle(getIntent().getStringExtra("bt"));
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    public static String getTagByUrl(String url){
        String tag="";
        // Checks run in order and the first match wins; "le" is a short substring that matches
        // many URLs, which is why it comes last.
        if(url.contains("qq")){
            tag="tvp_fullscreen_button";
        }else if(url.contains("youku")){
            tag="x-zoomin";
        }else if(url.contains("bilibili")){
            tag="icon-widescreen";
        }else if(url.contains("acfun")){
            tag="controller-btn-fullscreen";
        }else if(url.contains("le")){
            tag="hv_ico_screen";
        }
        return tag;
    }
    public static String getJs(String url){
        String tag=getTagByUrl(url);
        if(TextUtils.isEmpty(tag)){
            // With no known tag the script is empty, so loading it does nothing.
            return "javascript:";
        }else{
            // Binds the first element with the player's fullscreen class so that its click calls
            // the page host's "onClick" bridge (a JsObject), e.g. for a youku URL it targets the
            // first "x-zoomin" element.
            return "javascript:"+
                    "document.getElementsByClassName"+
                    "('"+tag+"')[0].addEventListener('click',function(){"+
                            "onClick.fullscreen();return false;});";
        }
    }
}
