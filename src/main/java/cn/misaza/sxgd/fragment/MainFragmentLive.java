/*
 * Shows the live-stream section in a WebView whose address comes from a server request.
 * onViewCreated shows a progress popup, then initZb posts a request, parses the reply into ResMsg
 * and loads its URL with userid, tel and imsi parameters appended. The go counter and startUrl are
 * updated by the WebViewClient and read by the back key and the goback label, which is shown or
 * used to reload the first page depending on how far the user has navigated. Fullscreen video
 * moves into fl_video while MainActivity's bottom bar and MainFragmentHome's title bars are
 * hidden. Logged-in users earn points on each page start, and the share button uses the last URL
 * and title the WebView reported.
 */
package cn.misaza.sxgd.fragment;

import Bean.JiFen;
import Bean.ResMsg;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.MainActivity;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.ShareSdk;
import utils.WindowUtils;

import widget.Title;

import xlist.XListView;

/*
 * 直播模块
 */
@ContentView(R.layout.activity_main_fgt_live)
public class MainFragmentLive extends BaseFragment {

	private static String TAG = "MainFragmentLive";
	@ViewInject(R.id.main_top)
	private Title main_top;

	@ViewInject(R.id.listview)
	private XListView listView;

	private String shareUrl;
	private String shareTitle;
	@ViewInject(R.id.share)
	private ImageView share;

	@ViewInject(R.id.goback)
	private TextView goback;

	private View progressView;
	private PopupWindow popupWindow;
	private Handler mHandler;

	public WebView browser;
	/**
	 * Counts link navigations since the start URL was reloaded or goback reset it. It can drop
	 * below zero, because the back key decrements it whenever history exists.
	 */
	private int go = 0;
	/**
	 * Full URL built in initZb; goback reloads it when it can't step back.
	 */
	public String urls;
	/**
	 * Set in onViewCreated, so it points at the newest view of this fragment.
	 */
	public static MainFragmentLive instance;
	/**
	 * URL of the latest page start; a link to that same URL resets go instead of counting as a
	 * step.
	 */
	private String startUrl;

	@ViewInject(R.id.fl_video)
	private FrameLayout fl_video;
	/**
	 * The fullscreen video view while it is shown in fl_video, null otherwise; onHideCustomView
	 * returns early when it is null.
	 */
	private View customView = null;
	private WebChromeClient.CustomViewCallback customViewCallback = null;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The progress popup is dismissed when initZb's request ends, whether it succeeded,
		// failed or was cancelled.
		showProgressPopup();
		try {

			WindowUtils.hidePopupWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
		instance = this;
		goback.setVisibility(View.GONE);
		browser = (WebView) view.findViewById(R.id.toWeb);

		initZb();
		browser.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// goBack runs only when both WebView history and the go count allow it, and this
				// path leaves go unchanged, unlike the back key. Otherwise the counter resets and
				// the initial URL is reloaded, which also covers having no history.
				if (browser.canGoBack() && go > 0) {
					browser.getSettings().setCacheMode(
							WebSettings.LOAD_NO_CACHE);// 设置不用网络缓存，信息的及时准确性
					if (go > 0) {
						goback.setVisibility(View.VISIBLE);
					} else {
						goback.setVisibility(View.GONE);
					}

					browser.goBack();

				} else {
					go = 0;
					goback.setVisibility(View.GONE);
					browser.loadUrl(urls);

				}
			}

		});
		// 按返回键时让网页后退，而不是离开当前页面
		browser.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back consumes the key only when history exists, decrementing go and showing
				// goback. With no history, returning false lets the activity handle the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						if (browser.canGoBack()) {
							go--;
							browser.goBack();
							goback.setVisibility(View.VISIBLE);
							return true;
						}

					}

				}
				return false;
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the latest shareUrl twice along with the page title captured by the
				// WebView callbacks; both are null until the first page starts.
				ShareSdk.showShare(MainFragmentLive.this.getActivity(),
						shareTitle, shareUrl, shareUrl, "分享");
			}
		});

		browser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Every page start, not just the first, records the URL for sharing and for the
				// same-URL check, and also awards points.
				shareUrl = url;
				startUrl = url;
				// 登录用户观看直播时加积分
				if (App.instance.user != null) {
					String jf = "0";
					// 7 is used when no rule named "观看直播" exists; in that case jf stays "0" and
					// no points are added.
					int id = 7;
					// The first rule named 观看直播 supplies both the points and the id, e.g. a rule
					// with id 12 and jf 5 gives AddPoint(12, 5). Integer.valueOf throws if jf is
					// not a number.
					for (JiFen.jf jfss : App.instance.jf.getData()) {
						if ("观看直播".equals(jfss.getName())) {
							jf = jfss.getJf();
							id = jfss.getId();
							break;
						}
					}
					App.AddPoint(id, Integer.valueOf(jf));
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				shareUrl = url;
				// Reaching the start URL again resets go and loads it directly, skipping the
				// increment. Any other link shows goback, counts one step and returns the default
				// result, which lets the WebView load it.
				if (startUrl != null && startUrl.equals(url)) {
					go = 0;
					view.loadUrl(url);
					return true;
				} else {
					goback.setVisibility(View.VISIBLE);
				}
				go++;
				return super.shouldOverrideUrlLoading(view, url);
			}
			
		});

		browser.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view,
					CustomViewCallback callback) {
				// All the hiding and fullscreen steps share one try, so if any step throws, the
				// steps after it are skipped and the exception is dropped.
				try {
					customView = view;
					customViewCallback = callback;
					fl_video.addView(customView);
					fl_video.setVisibility(View.VISIBLE);
					fl_video.bringToFront();
					MainActivity.instance.mBottomLayout
							.setVisibility(View.GONE);
					MainFragmentHome.instance.main_top
							.setVisibility(View.GONE);
					MainFragmentHome.instance.rlbiaoti
							.setVisibility(View.GONE);
					MainFragmentLive.this.getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					MainFragmentLive.this.getActivity().getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} catch (Exception e) {

				}
			}

			@Override
			public void onHideCustomView() {
				// goback is shown even when no custom view was active.
				goback.setVisibility(View.VISIBLE);
				if (customView == null) {
					return;
				}

				fl_video.removeView(customView);
				customView = null;
				fl_video.setVisibility(View.GONE);
				try {
					// WebView is told the view is gone before the bars and portrait orientation
					// are restored; an exception here also skips those restores.
					customViewCallback.onCustomViewHidden();
					MainActivity.instance.mBottomLayout
							.setVisibility(View.VISIBLE);
					MainFragmentHome.instance.main_top
							.setVisibility(View.VISIBLE);
					MainFragmentHome.instance.rlbiaoti
							.setVisibility(View.VISIBLE);

					MainFragmentLive.this.getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					WindowManager.LayoutParams lp = MainFragmentLive.this
							.getActivity().getWindow().getAttributes();
					// Clears only the fullscreen bit, so the window's other flags are kept;
					// FLAG_LAYOUT_NO_LIMITS is cleared afterwards as well.
					lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
					MainFragmentLive.this.getActivity().getWindow().setAttributes(lp);
					MainFragmentLive.this.getActivity().getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				} catch (Exception e) {
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				shareTitle = title;
			}
		});
	
		initView();
	}

	/**
	 * Centers a wrap-content popup holding the progress layout. popupWindow has to exist before
	 * hideProgressPopup runs, which is why onViewCreated calls this before initZb.
	 */
	private void showProgressPopup() {
		progressView = LayoutInflater.from(getmContext()).inflate(
				R.layout.layout_progess, null);
		popupWindow = new PopupWindow();
		popupWindow.setContentView(progressView);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(progressView, Gravity.CENTER, 0, 0);
	}

	private void hideProgressPopup() {
		popupWindow.dismiss();
	}

	public void initZb()
	{
		 RequestParams params = new RequestParams("https://api.mediaportal.example/api/wlzbloc.php");
		 params.setHeader("User-Agent", "sxgd");
		 // Posts with User-Agent sxgd. On success the popup is dismissed in onSuccess and again in
		 // onFinished; PopupWindow.dismiss does nothing when the popup is not showing.
		 x.http().post(params, new Callback.CommonCallback<String>() {
	            @Override
	            public void onCancelled(Callback.CancelledException ex) {
	            }

	            @Override
	            public void onError(Throwable ex, boolean isOnCallback) {
	                
	            }

					@Override
					public void onFinished() {
						hideProgressPopup();
					}

					@Override
					public void onSuccess(String result) {
						ResMsg  resmsg= null;
						try {
							resmsg= JSON.parseObject(result, ResMsg.class);
						} catch (Exception e) {
						}
						// A reply that fails to parse leaves the WebView unloaded, and only
						// onFinished hides the popup.
						if (resmsg == null) {
							return;
						}
						String u=resmsg.getUrl();
						String url="";
						 // The separator depends on whether the URL already has a query, e.g.
						 // page?a=1 becomes page?a=1&userid=0&tel=0&imsi=… for a guest, while page
						 // becomes page?userid=0&…. Logged-in users send their own id and phone
						 // instead of 0, and imsi is always the device serial.
						 if(App.instance.user==null)
						 {
							if(u.contains("?")){
								 url=u+"&userid=0&tel=0&imsi="+android.os.Build.SERIAL;
								}else{
									url=u+"?userid=0&tel=0&imsi="+android.os.Build.SERIAL;
								}
						 }else{
							 if(u.contains("?")){
								 url=u+"&userid="+App.instance.user.getUserid()+"&tel="+App.instance.user.getTel()+"&imsi="+android.os.Build.SERIAL;
								}else{
									url=u+"?userid="+App.instance.user.getUserid()+"&tel="+App.instance.user.getTel()+"&imsi="+android.os.Build.SERIAL;
								}
						 }
						WebSettings settings=browser.getSettings();
						// 允许Javascript执行  
					    settings.setJavaScriptEnabled(true);  
					    settings.setSupportZoom(true);  
					    settings.setUseWideViewPort(true);  
					    // This cache mode is overwritten two lines further down, so LOAD_NO_CACHE
					    // is the one that stays in effect.
					    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
					    settings.setDomStorageEnabled(true);  
					    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不用网络缓存，信息的及时准确性
						
					    browser.setLayerType(View.LAYER_TYPE_HARDWARE, null);
						browser.getSettings().setDefaultTextEncodingName("UTF-8");
						// urls is stored before loading so that goback can reload this exact
						// address.
						urls=url;
						browser.loadUrl(url);
						hideProgressPopup();
					}
	           
	        });
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		main_top.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});

		main_top.setRightOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Anything thrown while hiding WindowUtils' popup is printed, and resume continues.
			WindowUtils.hidePopupWindow();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Always returns true, whatever key or event is passed.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

}
