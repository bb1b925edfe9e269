/*
 * Shows a bundled local video page in a WebView, wrapped in a swipe-to-refresh layout that reloads
 * it, and opens any link the page navigates to in ShowVideoActivity instead of in place.
 * onViewCreated finds the views, applies WebView settings, and installs the clients, the
 * JavaScript bridge and the listeners. When the page asks for a custom (full-screen) view, the
 * chrome client hides the WebView, moves the video view into mVideoContainer and flips the screen
 * orientation. onConfigurationChanged then sets or clears the window full-screen flags to match
 * the new orientation. After each page finishes, the script string from ShowWebActivity.getJs is
 * loaded into the page, and the page can call fullscreen() through the bridge named "onClick".
 */
package cn.misaza.sxgd.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.ShowVideoActivity;
import cn.misaza.sxgd.activity.ShowWebActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.CustomSwipeRefreshLayout;

import widget.Title;

@ContentView(value = R.layout.activity_main_fgt_video)
public class MainFragmentVideo2 extends BaseFragment {

    private static String TAG = "MainFragmentVideo2";

    @ViewInject(R.id.main_top)
    private Title main_top;
    private boolean backs = false;
    CustomSwipeRefreshLayout refreshLayout ;

    public MainFragmentVideo2() {
    }



    @Override
    @SuppressLint("JavascriptInterface")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVideoContainer = (FrameLayout) view.findViewById(R.id.videoContainer);
        browser = (WebView) view.findViewById(R.id.toWeb);
        refreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.layout_swipe_refresh);
        // The custom User-Agent header goes only with this first load; the pull-to-refresh reload
        // calls loadUrl(url) without extra headers.
        Map<String, String> extraHeaders = new HashMap();
        extraHeaders.put("User-Agent", "sxgd");
        browser.getSettings().setDefaultTextEncodingName("UTF-8");
        url = "file:///android_asset/target/video.html";
        browser.loadUrl(url, extraHeaders);

        browser.getSettings().setJavaScriptEnabled(true);
        // 支持通过JS打开新窗口
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用localStorage 和 sessionStorage
        browser.getSettings().setDomStorageEnabled(true);


        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache, stored under the app's cache
        // directory.
        browser.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);  //cache
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        browser.getSettings().setAppCachePath(appCachePath);
        browser.getSettings().setAllowFileAccess(true);
        browser.getSettings().setAppCacheEnabled(true);

        // Both clients set here get replaced below by subclasses of them, so the full-screen
        // chrome client and the page-finished script injection stay active.
        browser.setWebChromeClient(new CustomWebViewChromeClient());
        browser.setWebViewClient(new CustomWebClient());
        // The page reaches JsObject as the global "onClick", so script calls onClick.fullscreen().
        browser.addJavascriptInterface(new JsObject(), "onClick");


        browser.setWebChromeClient(new CustomWebViewChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner shows while any load is below 100% and hides at 100%, so it also
                // tracks the reload started by a refresh.
                if (newProgress < 100) {

                    refreshLayout.setRefreshing(true);
                } else {
                    refreshLayout.setRefreshing(false);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs only when the WebView cannot scroll further up; otherwise this
                // listener does nothing. The spinner is cleared right away, and onProgressChanged
                // turns it back on while the page loads.
                if (!refreshLayout.canChildScrollUp()){
                    browser.loadUrl(url);
                    refreshLayout.setRefreshing(false);
                }
            }
        });


        browser.setWebViewClient(new CustomWebClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent();
                intent.putExtra("bt", "视频");
                intent.putExtra("url", url);
                intent.setClass(getActivity(), ShowVideoActivity.class);
                startActivity(intent);
                return true;
            }
        });
        browser.setOnKeyListener(new View.OnKeyListener(){

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled. Back is consumed only while the WebView has history;
                // returning false otherwise lets the host handle the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        if (browser.canGoBack()) {
                            browser
                                    .goBack(); // goBack()表示返回WebView的上一页面

                            return true;

                        }

                    }

                }
                return false;
            }
        });

        initView();
    }


    public FrameLayout mVideoContainer;//加载视频相关的全屏布局
    public WebView browser;
    /**
     * The local page address set in onViewCreated, reused by the refresh listener.
     */
    String url;
    /**
     * Kept from onShowCustomView so onHideCustomView can tell the WebView that the custom view was
     * dismissed.
     */
    WebChromeClient.CustomViewCallback mCallBack;

    private class CustomWebViewChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {//全屏播放按钮监听
            // fullScreen toggles rather than forcing landscape, so entering here and leaving in
            // onHideCustomView each flip the orientation once.
            fullScreen();
            browser.setVisibility(View.GONE);
            mVideoContainer.setVisibility(View.VISIBLE);
            mVideoContainer.addView(view);
            mCallBack = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {//退出全屏监听
            fullScreen();
            if (mCallBack != null) {
                mCallBack.onCustomViewHidden();
            }
            browser.setVisibility(View.VISIBLE);
            mVideoContainer.removeAllViews();
            mVideoContainer.setVisibility(View.GONE);
            super.onHideCustomView();
        }
    }

    /**
     * Reads the current orientation. Portrait requests landscape; any other value, landscape or
     * undefined, requests portrait.
     */
    private void fullScreen() {
        // 竖屏时切换为横屏
        int current = getResources().getConfiguration().orientation;
        if (current == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // 切换为竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class CustomWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This runs after every finished page, not just the first one, and it loads the string
            // getJs returns for that page's URL back into the same WebView.
            view.loadUrl(ShowWebActivity.getJs(url));
        }
    }


    private class JsObject {
        @JavascriptInterface
        public void fullscreen() {
            fullScreen();
        }
    }

    /**
     * Both title click listeners are empty, and the left button is hidden.
     */
    private void initView() {
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        main_top.hideLeftButton();
        main_top.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {// 横屏
            case Configuration.ORIENTATION_LANDSCAPE:
                // The force-not-full-screen flag is cleared before full screen is added, and
                // portrait does the reverse, so the two flags are not set together.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                // 全屏，隐藏状态栏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:// 竖屏
                // 退出全屏，显示状态栏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Ignores both arguments and always reports the key as handled.
     */
    public static boolean onKeyDown(int keyCode, android.view.KeyEvent event) {


        return true;
    }

}
