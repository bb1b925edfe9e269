/*
 * Shows a paged news list in an XListView with pull-to-refresh and load-more, and opens a detail
 * activity for the tapped item. setAk_glzcModels has to run before the view is created, because it
 * derives the url that RequestAssistancesList posts to. initView wires the adapter and click
 * handling and makes the first request. onRefresh resets the page index and reloads, and
 * onLoadMore asks for the next page. Each response is parsed with Gson and appended to MyAdapter,
 * which chooses a row view by item type. curPageIndex and curPageLoading decide whether a new
 * request may start, and the callbacks update both.
 */
package cn.misaza.sxgd.fragment;

import Bean.AK_AssistanceBean;
import Bean.AK_GlzcModels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.MainNews3Activity;
import cn.misaza.sxgd.activity.MainNewsActivity;
import cn.misaza.sxgd.activity.MainNewsImageActivity;
import cn.misaza.sxgd.item.MainFragmentNewsV1_Head;
import cn.misaza.sxgd.item.MainFragmentNewsV1_Item_No;
import cn.misaza.sxgd.item.MainFragmentNewsV1_Item_Pic;
import cn.misaza.sxgd.item.MainFragmentNewsV1_Item_Pics;
import cn.misaza.sxgd.item.MainFragmentNewsV1_Item_webview;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.haarman.listviewanimations.ArrayAdapter;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;

import eventbus.ADHeadPullUpEvent_Msg;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.WindowUtils;

import xlist.XListView;

// 新闻

public class MainFragmentNewsV11 extends BaseFragment implements OnDismissCallback, XListView.IXListViewListener
{
    /**
     * Endpoint that every page request posts to. For model types 1 and 2 it is only the part
     * before '?'; otherwise it is the whole model url.
     */
    private String url;
    /**
     * Set only when the model type is 1 or 2.
     */
    private String imgUrl;
    /**
     * For model types 1 and 2, this is the value after the first '=' in the query string.
     */
    private String banner;

	@ViewInject(R.id.listview)
	private XListView listView;

	@ViewInject(R.id.imageview_blanktip)
	private ImageView imageview_blanktip;
	@ViewInject(R.id.textview_blanktip)
	private TextView textview_blanktip;

	private MyAdapter adapter;

	private MainFragmentNewsV1_Head header = null;

	/**
	 * Page number sent as pagenumber. -1 blocks further requests until onRefresh sets it back to
	 * 0.
	 */
	private int curPageIndex = 0;
	private int pageSize = 20;
	/**
	 * True while a request is in flight, so overlapping refresh or load-more gestures start no
	 * second request.
	 */
	private boolean curPageLoading = false;

	public AK_GlzcModels ak_glzcModels = null;

	/**
	 * Returns this for chaining. For types 1 and 2, a model url "…/list.php?banner=5" gives url
	 * "…/list.php" and banner "5". The url is split on "?", and the second piece is split on "="
	 * with its element 1 taken.
	 */
	public MainFragmentNewsV11 setAk_glzcModels(AK_GlzcModels ak_glzcModels)
	{
		this.ak_glzcModels = ak_glzcModels;
        // 类型1、2的url带有banner参数，需拆分出接口地址和banner值
        if (ak_glzcModels.getModelType()==1 || ak_glzcModels.getModelType()==2){
            this.url = ak_glzcModels.getUrl().split("\\?")[0];
            Log.e("url01",url);
            this.imgUrl="https://api.newsapp.example/api/getbanner.php";
            this.banner=ak_glzcModels.getUrl().split("\\?")[1].split("=")[1];
        }else {
            this.url = ak_glzcModels.getUrl();
            Log.e("url02",url);
        }
		return this;
	}

	public AK_GlzcModels getAk_glzcModels()
	{
		return ak_glzcModels;
	}

	private Handler mHandler;

	@Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            initView();

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);
        }

	public void initView()
	{

		adapter = new MyAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		mHandler = new Handler();
		// List positions below 1 are ignored, and the rest are shifted down by one. So list
		// position 1 maps to adapter item 0.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position < 1)
				{
					return;
				}
				int index = position - 1;
				// Model type 1 is shifted by two only while an ad header is in the list.
				if ((MainFragmentNewsV11.this.ak_glzcModels.getModelType() == 1) && header != null && showAdvHead)
				{
					// For example, position 3 maps to item 1 while the ad header is shown, and to
					// item 2 when it is not.
					index = position - 2;
				}
				if (index >= 0)
				{
					AK_AssistanceBean.Assistance assistance = (AK_AssistanceBean.Assistance) adapter.getItem(index);
					if (assistance == null)
					{
						return;
					}
					// Reports the item's vid through App.statisticalData and redraws the list
					// before navigating.
					App.statisticalData(assistance.getVid());
					adapter.notifyDataSetChanged();
					// Types 4 and 5 open MainNews3Activity with the item url and a title,
					// preferring a non-empty description. Type 3 opens MainNewsImageActivity, and
					// every other type opens MainNewsActivity, both with the full field set.
					if(assistance.getType() == 4||assistance.getType() == 5){
						Intent intent = new Intent(getActivity(), MainNews3Activity.class);
						Bundle bundle = new Bundle();
						bundle.putString("infourl", assistance.getUrl());
						if (assistance.getDescription() != null && !assistance.getDescription().equals("")){
							bundle.putString("title", assistance.getDescription());
						} else  {
							bundle.putString("title", assistance.getTitle());
						}
						intent.putExtras(bundle);
						startActivity(intent);
					} else if( assistance.getType() == 3){
					Intent intent = new Intent(getActivity(), MainNewsImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("time", assistance.getTime());
					bundle.putString("title", assistance.getTitle());
					bundle.putString("image", assistance.getImage());
					bundle.putString("source", assistance.getSource());
					bundle.putString("stdvideo", assistance.getStdvideo());
					// The key "gddvideo" carries getGqvideo, so receiving activities must read
					// that key name.
					bundle.putString("gddvideo", assistance.getGqvideo());
					bundle.putString("content", assistance.getContent());
					bundle.putInt("vid", assistance.getVid());
					bundle.putInt("cid", assistance.getCid());
					bundle.putInt("type", assistance.getType());

					intent.putExtras(bundle);
					startActivity(intent);
				}
					else {
						Intent intent = new Intent(getActivity(), MainNewsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("time", assistance.getTime());
						bundle.putString("title", assistance.getTitle());
						bundle.putString("image", assistance.getImage());
						bundle.putString("source", assistance.getSource());
						bundle.putString("stdvideo", assistance.getStdvideo());
						bundle.putString("gddvideo", assistance.getGqvideo());
						bundle.putString("content", assistance.getContent());
						bundle.putInt("vid", assistance.getVid());
						bundle.putInt("cid", assistance.getCid());
						bundle.putInt("type", assistance.getType());

						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
		// The first load uses the current page index (0 on a fresh instance) with ishead true, so
		// any earlier items are cleared on success.
		RequestAssistancesList(false, true);
	}

	/**
	 * Updates the refresh-time label from the stored RefreshTime value and stops both the refresh
	 * and load-more indicators.
	 */
	private void onLoad()
	{
		listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity().getApplicationContext()));
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh()
	{
		// Saves the refresh moment as month-day hour:minute text in the default locale.
		SimpleDateFormat ss = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		RefreshTime.setRefreshTime(getActivity().getApplicationContext(), ss.format(new Date()));
		// Resetting to 0 lets a list that stopped at -1 page again. The head request clears old
		// items only once the new page arrives.
		curPageIndex = 0;
		RequestAssistancesList(false, true);
		// Posts ADHeadPullUpEvent_Msg with value 2 on the app bus, then shows the popup window
		// only when App.instance.windopen is set.
		App.getInstance().getmBus().post(new ADHeadPullUpEvent_Msg("ADHeadPullUpEvent_Msg", 2));
		if(App.instance.windopen){
			WindowUtils.showPopupWindow(getmContext());
		}

	}

	@Override
	public void onLoadMore()
	{
		// Appends the next page. Nothing is requested when the index is -1 or a request is still
		// running.
		RequestAssistancesList(false, false);
	}

	/**
	 * Forwards ad data to the header view. The call is ignored while no header has been assigned.
	 */
	public void setAdList(AK_AssistanceBean assistanceBean)
	{
		if (header == null)
		{
			return;
		}
		header.setAdList(assistanceBean);
	}
	private boolean showAdvHead = true;

	/**
	 * Stores the flag that onItemClick uses for its offset. It removes the header first so that
	 * re-adding it cannot duplicate it. The header is re-added only for model type 1 when
	 * showAdvHead is true.
	 */
	public void notifyDataSetChanged(boolean showAdvHead)
	{
		this.showAdvHead = showAdvHead;
		if (this.header != null)
		{
			listView.removeHeaderView(this.header);
		}
		if (ak_glzcModels.getModelType() == 1 && header != null)
		{
			if (showAdvHead)
			{
				listView.addHeaderView(this.header);
			}
		}
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions)
	{
		// Positions arrive highest first, so each removal leaves the lower indices still valid.
		for (int position : reverseSortedPositions)
		{
			adapter.remove(position);
		}
	}

	/**
	 * Encodes the text to UTF-8 bytes and decodes it back with the same charset. It returns null
	 * only if that charset is reported unsupported.
	 */
	public static String toUtf8(String str) {
		String result = null;
		try {
			result = new String(str.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * showProgress toggles the progress indicator, and ishead makes a successful response replace
	 * the list instead of extending it. The body is one form field, "json", holding pagenumber,
	 * pagesize and userid 68. The userid header is the logged-in user's id, or "0" when there is
	 * none.
	 */
	public void RequestAssistancesList(final boolean showProgress, final boolean ishead)
	{
		// -1 marks a failed or unparsable response or the last page; further loads stop until
		// onRefresh resets the index.
		if (curPageIndex < 0)
		{
			// Stops both indicators so a pull gesture does not keep spinning when no request will
			// follow.
			listView.stopRefresh();
			listView.stopLoadMore();
			return;
		}
		// Returns without stopping the indicators; the running request's onFinished stops them.
		if (curPageLoading)
		{
			return;
		}
		curPageLoading = true;

		if (showProgress)
		{
			showProgress();
		}
		RequestParams requestParams = new RequestParams(url);
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("pagenumber", curPageIndex);
		postData.put("pagesize", pageSize); // 每页加载条数
		postData.put("userid", 68);
		String json = JSON.toJSONString(postData);
		requestParams.addBodyParameter("json", json);
		requestParams.addHeader("userid", (App.instance.user == null) ? "0" : (App.instance.user.getUserid() + ""));
		requestParams.addHeader("referer", "api.newsapp.example");
		requestParams.setHeader("User-Agent", "sxgd");
		x.http().post(requestParams, new Callback.CommonCallback<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				// Parse exceptions are swallowed, which leaves assistanceBean null and sends it to
				// the branch below.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				AK_AssistanceBean assistanceBean = null;
				try
				{
					assistanceBean = gson.fromJson(result, AK_AssistanceBean.class);
				} catch (Exception e)
				{
				}
				if (assistanceBean == null)
				{
					curPageIndex = -1;
					curPageLoading = false;
					return;
				}
				// Clearing happens only after a successful parse, so a failed refresh keeps the
				// items already shown.
				if (ishead)
				{
					adapter.clearAllData();
				}


					// A full page means more may follow. A short page is the last one, so paging
					// stops until the next refresh.
					if (assistanceBean.getData().size() >= pageSize)
					{
						// For example, 20 items on page 0 make the next load ask for page 1, while
						// 7 items set -1.
						curPageIndex++;
					} else
					{
						curPageIndex = -1;
					}
					curPageLoading = false;

				for (int i = 0; i < assistanceBean.getData().size(); i++)
				{
					adapter.add(assistanceBean.getData().get(i));
				}

				adapter.notifyDataSetChanged();

			}

			@Override
			public void onError(Throwable arg0, boolean arg1)
			{
				// Any network or server error stops paging until the next pull-to-refresh.
				curPageIndex = -1;
				curPageLoading = false;
			}

			// Cancellation leaves the page index unchanged, so the same page can be requested
			// again.
			@Override
			public void onCancelled(Callback.CancelledException arg0)
			{
			}

			// Clears the loading flag and both indicators after the request ends, whichever
			// callback ran before.
			@Override
			public void onFinished()
			{
				curPageLoading = false;
				hideProgress();
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		});
	}

	/**
	 * Holds the Assistance items behind the list. Each getView call builds a fresh row view rather
	 * than reusing convertView, because row classes differ by type.
	 */
	private class MyAdapter extends ArrayAdapter<AK_AssistanceBean.Assistance>
	{

		private Context mContext;

		public MyAdapter(Context context)
		{
			this.mContext = context;
		}

		public void clearAllData()
		{
			this.clear();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Types 2 and 3 use the multi-picture row, type 5 the single-picture row and type 4
			// the webview row. All other types use the row without pictures.
			if (((AK_AssistanceBean.Assistance) this.getItem(position)).getType() == 2
					|| ((AK_AssistanceBean.Assistance) this.getItem(position)).getType() == 3)
			{
				MainFragmentNewsV1_Item_Pics item = new MainFragmentNewsV1_Item_Pics(getActivity());
				item.setContent((AK_AssistanceBean.Assistance) this.getItem(position));
				convertView = item;
			} else if (((AK_AssistanceBean.Assistance) this.getItem(position)).getType() == 5)
			{
				MainFragmentNewsV1_Item_Pic item = new MainFragmentNewsV1_Item_Pic(getActivity());
				item.setContent((AK_AssistanceBean.Assistance) this.getItem(position));
				convertView = item;
			}else if (((AK_AssistanceBean.Assistance) this.getItem(position)).getType() == 4)
			{
				MainFragmentNewsV1_Item_webview item = new MainFragmentNewsV1_Item_webview(getActivity());
				item.setContent((AK_AssistanceBean.Assistance) this.getItem(position));
				convertView = item;
			}
			else
			{
				MainFragmentNewsV1_Item_No item = new MainFragmentNewsV1_Item_No(getActivity());
				item.setContent((AK_AssistanceBean.Assistance) this.getItem(position));
				convertView = item;
			}
			return convertView;
		}

		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
		}
	}
}
