/*
 * Shows a paged list in an XListView from layout main_news_3, and every tapped item opens in
 * MainNews3Activity. The request url is read from ak_glzcModels on each request, so
 * setAk_glzcModels has to run before initView. A pull-to-refresh resets to page 0, and load-more
 * requests the next page, with curPageIndex and curPageLoading gating both. Every '@' is stripped
 * from a response before it is parsed with Gson and appended to MyAdapter. The popup window is
 * hidden when the view is set up and on each refresh.
 */
package cn.misaza.sxgd.fragment;

import Bean.AK_AssistanceBean;
import Bean.AK_GlzcModels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import cn.misaza.sxgd.item.MainFragmentNewsV1_Head;
import cn.misaza.sxgd.item.MainFragmentNewsV3_Item;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.WindowUtils;

import xlist.XListView;

@ContentView(R.layout.main_news_3)
public class MainFragmentNewsV3 extends BaseFragment implements OnDismissCallback, XListView.IXListViewListener
{

	@ViewInject(R.id.listview)
	private XListView listView;

	@ViewInject(R.id.imageview_blanktip)
	private ImageView imageview_blanktip;
	@ViewInject(R.id.textview_blanktip)
	private TextView textview_blanktip;

	private MyAdapter adapter;

	private MainFragmentNewsV1_Head header = null;

	/**
	 * Page number sent as pagenumber, where -1 blocks requests until onRefresh resets it.
	 * curPageLoading below blocks overlapping requests.
	 */
	private int curPageIndex = 0;
	private int pageSize = 20;
	private boolean curPageLoading = false;

	public AK_GlzcModels ak_glzcModels = null;

	/**
	 * Only stores the model. Its url is read again on each request, so a later call changes the
	 * endpoint of the next page.
	 */
	public MainFragmentNewsV3 setAk_glzcModels(AK_GlzcModels ak_glzcModels)
	{
		this.ak_glzcModels = ak_glzcModels;
		return this;
	}

	public AK_GlzcModels getAk_glzcModels()
	{
		return ak_glzcModels;
	}

	private Handler mHandler;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initView();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{

		super.onActivityCreated(savedInstanceState);
	}


	public void initView()
	{
		// Exceptions from hiding the popup are printed and swallowed, so list setup continues.
		try{
			WindowUtils.hidePopupWindow();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		adapter = new MyAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		mHandler = new Handler();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions below 1 are ignored, and the rest shift down by one with no ad-header
				// offset for any model type.
				if (position < 1)
				{
					return;
				}
				position = position - 1;

				if (position >= 0)
				{
					AK_AssistanceBean.Assistance assistance = (AK_AssistanceBean.Assistance) adapter.getItem(position);
					if (assistance == null)
					{
						return;
					}
					// Reports the vid and redraws before opening the item.
					App.statisticalData(assistance.getVid());
					adapter.notifyDataSetChanged();
					// Every item type opens MainNews3Activity with its url and a title, preferring
					// a non-empty description over the title.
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
				}
			}
		});
		// First load with ishead true, so a successful response replaces any existing rows.
		RequestAssistancesList(false, true);
	}

	/**
	 * Refreshes the time label from RefreshTime and stops both indicators.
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
		SimpleDateFormat ss = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		RefreshTime.setRefreshTime(getActivity().getApplicationContext(), ss.format(new Date()));
		// Setting the index back to 0 reopens paging after a failure or a short last page.
		curPageIndex = 0;
		RequestAssistancesList(false, true);
		// Posts ADHeadPullUpEvent_Msg with value 2, then hides the popup and ignores errors from
		// that call.
		App.getInstance().getmBus().post(new ADHeadPullUpEvent_Msg("ADHeadPullUpEvent_Msg", 2));
		try{
			WindowUtils.hidePopupWindow();
		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onLoadMore()
	{
		// Does nothing while the index is -1 or a request is running.
		RequestAssistancesList(false, false);
	}

	public void setAdList(AK_AssistanceBean assistanceBean)
	{
		// Ad data is dropped while no header is assigned.
		if (header == null)
		{
			return;
		}
		header.setAdList(assistanceBean);
	}
	private boolean showAdvHead = true;

	/**
	 * Stores the flag, then removes the header so it is never added twice. The header is re-added
	 * only for model type 1 when showAdvHead is true.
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
		// Removal runs from the highest position down, so the remaining indices stay correct.
		for (int position : reverseSortedPositions)
		{
			adapter.remove(position);
		}
	}

	/**
	 * Round-trips the text through UTF-8 bytes. It is null only if the charset is unsupported.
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
	 * ishead replaces the list on success, and showProgress shows the progress indicator. The json
	 * form field carries pagenumber, pagesize and userid 1, and the userid header is the logged-in
	 * user's id or "0".
	 */
	public void RequestAssistancesList(final boolean showProgress, final boolean ishead)
	{
		// -1 means the last response failed, could not be parsed or was the last page; paging
		// stays stopped until onRefresh.
		if (curPageIndex < 0)
		{
			// Stops the indicators so a pull does not stay spinning when no request is sent.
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
		RequestParams requestParams = new RequestParams(ak_glzcModels.getUrl());
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("pagenumber", curPageIndex);
		postData.put("pagesize", pageSize); // 每页加载条数
		postData.put("userid", 1);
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
				//处理特殊字符
				result = result + "";
				// Removes every '@' in the body, including any inside string values.
				result = result.replaceAll("@", "");

				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				AK_AssistanceBean assistanceBean = null;
				try
				{
					assistanceBean = gson.fromJson(result, AK_AssistanceBean.class);
				} catch (Exception e)
				{
				}
				// An unparsable body ends paging until the next refresh.
				if (assistanceBean == null)
				{
					curPageIndex = -1;
					curPageLoading = false;
					return;
				}
				// Clears only after a successful parse, so failed refreshes keep the current rows.
				if (ishead)
				{
					adapter.clearAllData();
				}
				// A full page of 20 advances the index. A shorter page is the last one, so paging
				// stops until the next refresh.
				if (assistanceBean.getData().size() >= pageSize)
				{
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
				// Errors stop paging until pull-to-refresh resets the index.
				curPageIndex = -1;
				curPageLoading = false;
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0)
			{
			}

			@Override
			public void onFinished()
			{
				// Clears the loading flag, the progress indicator and both list indicators once
				// the request ends.
				curPageLoading = false;
				hideProgress();
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		});
	}

	/**
	 * Keeps the Assistance items shown in the list. Every row uses MainFragmentNewsV3_Item.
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
			int type = this.getItemViewType(position);
			// Reuses convertView by casting it to MainFragmentNewsV3_Item. This works because
			// every row this adapter creates is that class.
			if (convertView == null)
			{
					MainFragmentNewsV3_Item item = new MainFragmentNewsV3_Item(getActivity());
					item.setContent((AK_AssistanceBean.Assistance) this.getItem(position));
					convertView = item;
			}else
			{
				((MainFragmentNewsV3_Item)convertView).setContent((AK_AssistanceBean.Assistance) this.getItem(position));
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
