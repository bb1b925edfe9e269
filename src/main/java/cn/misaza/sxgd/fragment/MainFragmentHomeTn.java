/*
 * Shows one home-screen section as a web page. The page is chosen from the injected model and
 * loaded into a WebView, link taps are sent to a web or video activity, and HTML5 fullscreen video
 * is moved into a separate container while the screen orientation is flipped. setAk_glzcModels
 * must be called before the view is created, because onViewCreated reads the model to pick the
 * page and the link handler reads its name on each tap. Page script can call fullscreen() through
 * the object registered as onClick, and the lifecycle callbacks call the page's videoClose()
 * before pausing, resuming or destroying the WebView. The list-side methods keep an optional ad
 * header in step with the showAdvHead flag and the model type.
 */
package cn.misaza.sxgd.fragment;

import Bean.AK_AssistanceBean;
import Bean.AK_GlzcModels;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.ShowVideoActivity;
import cn.misaza.sxgd.activity.ShowWebActivity;
import cn.misaza.sxgd.item.MainFragmentHomeTn_Head;
import cn.swu.pulltorefresh.RefreshTime;

import com.haarman.listviewanimations.ArrayAdapter;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;

import eventbus.ADHeadPullUpEvent_Msg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.CustomSwipeRefreshLayout;
import utils.WindowUtils;

import xlist.XListView;

/*
 * 首页栏目页，以网页方式展示
 */
@ContentView(R.layout.activity_main_fgt_home_tn)
public class MainFragmentHomeTn extends BaseFragment implements
		OnDismissCallback, XListView.IXListViewListener {
	@ViewInject(R.id.listview)
	private XListView listView;
	@ViewInject(R.id.textview_blanktip)
	private TextView textview_blanktip;
	@ViewInject(R.id.imageview_blanktip)
	private ImageView imageview_blanktip;
	
	/**
	 * Ad header view. Every method that uses it checks it for null first, so while it is null
	 * setAdList does nothing and no header is added to the list.
	 */
	private MainFragmentHomeTn_Head header=null;
	
	/**
	 * List page number, starting at 1; onRefresh resets it to 1.
	 */
	private int curPageIndex=1;
	private int pageSize=10;
	
	private boolean curPageLoading=false;
	
	private AK_GlzcModels ak_glzcModels = null;

	/**
	 * Returns this so the call can be chained onto construction. It has to run before
	 * onViewCreated, which dereferences the model without a null check.
	 */
	public MainFragmentHomeTn setAk_glzcModels(AK_GlzcModels ak_glzcModels) {
		this.ak_glzcModels = ak_glzcModels;
		return this;
	}

	private MyAdapter adapter;
	private Handler mHandler;
	private boolean showAdvHead=true;
	private boolean backs=false;
	CustomSwipeRefreshLayout refreshLayout;
	@Override
	@SuppressLint("JavascriptInterface")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Any exception from hiding the popup is caught and printed, so view setup carries on.
		try {
			WindowUtils.hidePopupWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
		browser = (WebView) view.findViewById(R.id.toWeb);
		browser.getSettings().setDefaultTextEncodingName("UTF-8"); 
		mVideoContainer = (FrameLayout) view.findViewById(R.id.videoContainer);
		browser.setWebChromeClient(new CustomWebViewChromeClient());
		browser.setWebViewClient(new CustomWebClient());
		// Page script reaches JsObject through the global name onClick, e.g. onClick.fullscreen().
		browser.addJavascriptInterface(new JsObject(), "onClick");
		browser.loadUrl("javascript:aplayvideoonline()");
		// The default page is the bundled index with the model type as its index parameter. A
		// model named 电视, 广播 or 微阅读 gets a fixed page instead, whatever its type.
		url = "file:///android_asset/target/index.html?index=" + ak_glzcModels.getModelType();
		if ("电视".equals(ak_glzcModels.getName())) {
			url = "file:///android_asset/target/television.html";
		} else if ("广播".equals(ak_glzcModels.getName())) {
			url = "file:///android_asset/target/broadcast.html";
		} else if ("微阅读".equals(ak_glzcModels.getName())) {
			url = "https://zt.mediaportal.example/ysyc/index.php";
		}
		browser.loadUrl(url);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		browser.getSettings().setDomStorageEnabled(true);
		// 开启 AppCache 功能
		browser.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		// The cache lives in the app's private cache directory; setAllowFileAccess lets the
		// WebView read the bundled file: pages.
		String appCachePath = this.getContext().getCacheDir().getAbsolutePath();
		browser.getSettings().setAppCachePath(appCachePath);
		browser.getSettings().setAllowFileAccess(true);
		browser.getSettings().setAppCacheEnabled(true);
		// Returning true keeps every navigation out of this WebView. URLs containing details open
		// in ShowWebActivity and all others open in ShowVideoActivity, both with the section name
		// as the bt extra.
		browser.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果是连接详情页则调用 app内置浏览器，否则使用app内置视频播放器播放
				if (url.contains("details")) {
					Intent intent = new Intent();
					intent.putExtra("bt",ak_glzcModels.getName());
					// For lx=1 links the target is everything after the first url=, e.g.
					// details?lx=1&url=abc passes abc. If url= is absent, indexOf gives -1 and the
					// substring starts at index 3.
					if(url.contains("lx=1")){
						intent.putExtra("url",url.substring(url.indexOf("url=")+4,url.length()));
					}else{
						intent.putExtra("url",url);
					}
					intent.setClass(getActivity(), ShowWebActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent();
					intent.putExtra("bt",ak_glzcModels.getName());
					intent.putExtra("url",url);
					intent.setClass(getActivity(), ShowVideoActivity.class);
					startActivity(intent);
				}
				return true;
			}

		});
		// 按返回键时让网页后退，而不是离开当前页面
		browser.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event is handled. Returning false when there is no history
				// lets the host handle back as usual.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						if (browser.canGoBack()) {
							browser.goBack();
							return true;
						}

					}

				}
				return false;
			}
		});
	}
	

	/**
	 * Page chosen in onViewCreated; the url parameter of the link handler shadows it.
	 */
	String url;
	public WebView browser;
	/**
	 * Kept from onShowCustomView so that onHideCustomView can tell WebView the fullscreen view is
	 * gone.
	 */
	WebChromeClient.CustomViewCallback mCallBack;
	/**
	 * Holds the WebView's fullscreen video view. It is visible only between showing and hiding the
	 * custom view, while the browser is GONE.
	 */
	public FrameLayout mVideoContainer;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Stamps the list with the last saved refresh time and stops both the refresh and the
	 * load-more indicators.
	 */
	private void onLoad() {
		listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()
				.getApplicationContext()));
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Saves the refresh time as month-day hour:minute, e.g. 03-07 14:05, for onLoad to show.
		// It then goes back to page 1 and posts an ADHeadPullUpEvent_Msg with code 2 on the app's
		// event bus.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm",
				Locale.getDefault());
		RefreshTime.setRefreshTime(
				getActivity().getApplicationContext(),
				dateFormat.format(new Date()));
		curPageIndex=1;
		App.getInstance().getmBus().post(new ADHeadPullUpEvent_Msg(ADHeadPullUpEvent_Msg.class.getSimpleName(),2));
	}

	@Override
	public void onLoadMore() {
	}
	
	//设置广告图片
	public void setAdList(AK_AssistanceBean[] listData){
		if(header==null){
			return;
		}
		header.setAdList(listData);
	}
	public void notifyDataSetChanged(boolean showAdvHead){
		// The header is removed first so re-adding it never leaves two copies. It comes back only
		// for MODULE_TYPE_0 models with showAdvHead true.
		this.showAdvHead=showAdvHead;
		if(header!=null){
			listView.removeHeaderView(header);
		}
		if(ak_glzcModels.getModelType()==AK_GlzcModels.MODULE_TYPE_0&&header!=null&&this.showAdvHead){
			listView.addHeaderView(header);
		}
		// adapter is never assigned in this class, so there is no list to redraw until one is.
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
		// Positions arrive highest first, so each remove leaves the lower positions still pointing
		// at the same items.
		for (int position : reverseSortedPositions) {
			adapter.remove(position);
		}
	}

	private class MyAdapter extends ArrayAdapter<AK_AssistanceBean> {
		private Context mContext;

		public MyAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getViewTypeCount() {
			// Reports ITEM_SYSTEM_TOTAL_COUNT view types, so recycled views are pooled per type.
			return AK_AssistanceBean.ITEM_SYSTEM_TOTAL_COUNT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			getItemViewType(position);
			return convertView;

		}

		public void clearAllData() {
			clear();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Moves HTML5 fullscreen video out of the WebView and back. Both callbacks call fullScreen,
	 * which flips orientation, so showing turns portrait into landscape and hiding turns it back.
	 */
	private class CustomWebViewChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			fullScreen();
			browser.setVisibility(View.GONE);
			mVideoContainer.setVisibility(View.VISIBLE);
			// The browser is hidden and the video view is added to the container, which holds it
			// until onHideCustomView removes all views.
			mVideoContainer.addView(view);
			mCallBack = callback;
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			fullScreen();
			if (mCallBack!=null) {
				mCallBack.onCustomViewHidden(); //触发该方法 才能重新进入 onShowCustomView(View view, CustomViewCallback callback)
			}
			browser.setVisibility(View.VISIBLE);
			mVideoContainer.removeAllViews();
			mVideoContainer.setVisibility(View.GONE);
			super.onHideCustomView();
		}

	}
	/**
	 * Requests the opposite of the current orientation: portrait gives landscape, and landscape or
	 * any other value gives portrait.
	 */
	private void fullScreen(){
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape enters fullscreen and portrait leaves it, so the status bar follows the
		// orientation fullScreen asked for. Each case clears the opposite flag before adding its
		// own, so the two flags are never set together.
		switch (newConfig.orientation) {
        case Configuration.ORIENTATION_PORTRAIT: // Portrait 表示为竖屏模式
        	getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            break;
        case Configuration.ORIENTATION_LANDSCAPE: // Landscape 表示为横屏模式
        {
        	getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
            break;
        default:
            break;
		}
	}
	private class JsObject {
		@JavascriptInterface  
        public void fullscreen() {  
            fullScreen();  
        }  
    }
	/**
	 * After each page finishes, loads the string ShowWebActivity.getJs returns for that page's URL
	 * into it.
	 */
	private class CustomWebClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			view.loadUrl(ShowWebActivity.getJs(url));
		}
	}
	@JavascriptInterface
	public void adc(String code){
		if(code.equals("back")){
		} 
	}
	  /**
	   * Shows text sent from page script as a short toast in the given context.
	   */
	  private class JsInterface { 
	  
	        private Context mContext; 
	  
	        public JsInterface(Context context) { 
	            mContext = context; 
	        } 
	  
	        @JavascriptInterface 
	        public void showInfoFromJs(String name) { 
	            Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show(); 
	        } 
	  
	    }
	@Override
	public void onPause() {
		super.onPause();
		// The page's videoClose() is called before WebView.onPause, so page playback is closed
		// while the fragment is away.
		browser.loadUrl("javascript:videoClose()");
		browser.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// videoClose() is sent again before WebView.onResume, so the page starts from a closed
		// video when the fragment returns.
		browser.loadUrl("javascript:videoClose()");
		browser.onResume();
		WindowUtils.hidePopupWindow();
	}

	@Override
	public void onDestroy() {
		// videoClose() has to be sent before destroy, because a destroyed WebView can no longer
		// load anything; super.onDestroy runs last.
		browser.loadUrl("javascript:videoClose()");
		browser.destroy();
		super.onDestroy();
	}
	
	
}
