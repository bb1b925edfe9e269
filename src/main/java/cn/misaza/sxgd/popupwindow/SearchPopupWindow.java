/*
 * Shows a full-screen search popup whose keyword box drives paged POST requests and fills a
 * pull-to-refresh list with results; tapping a result opens MainNewsActivity with that item's
 * fields. Typing clears the list and resets paging, and a search key, the Enter or send editor
 * action, a pull refresh or a load-more all funnel into RequestCollectionsList. That method and
 * its callback share curPageIndex and curPageLoading: the index is the next page to ask for, or -1
 * once a short, unparsable or failed reply ends paging. MyAdapter's notifyDataSetChanged keeps the
 * blank-result tip in step with the item count.
 */
package cn.misaza.sxgd.popupwindow;

import Bean.AK_AssistanceBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.MainNewsActivity;
import cn.misaza.sxgd.item.Search_List_Activity_Item;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.haarman.listviewanimations.ArrayAdapter;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import utils.KeyBoardUtils;
import utils.StringUtils;

import xlist.XListView;

public class SearchPopupWindow extends PopupWindow implements
		View.OnClickListener, OnDismissCallback, XListView.IXListViewListener {

	/**
	 * Not read anywhere in this class.
	 */
	private String tag = SearchPopupWindow.class.getSimpleName();
	private View mMenuView;
	private Activity context;

	private OnSearchT5PopupWindowClickListener mSearchT5ClickListener = null;

	private TextView textview_blanktip;
	private ProgressBar progressBar;

	private EditText edittext_search;
	private TextView textview_search;
	private ImageView imageview_delete;

	private XListView mListView;
	private MyAdapter adapter = null;
	private Handler mHandler;

	/**
	 * Next page number to request; -1 means no more pages, and only a text change or pull refresh
	 * sets it back to 0.
	 */
	private int curPageIndex = 0;
	private int pageSize = 20;
	/**
	 * Set just before a request is posted and cleared by the reply callbacks, so overlapping
	 * load-more and refresh calls are dropped instead of fetching the same page twice.
	 */
	private boolean curPageLoading = false;

	/**
	 * Removes swiped-away rows from the adapter.
	 */
	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
		// Positions arrive highest first, so removing one never shifts the index of a row still to
		// be removed.
		for (int i : reverseSortedPositions) {
			adapter.remove(i);
		}
	}

	@SuppressWarnings("deprecation")
	public SearchPopupWindow(Activity context) {
		super(context);
		// Resize mode plus INPUT_METHOD_NEEDED lets the soft keyboard appear over the popup and
		// shrink the list rather than cover it.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupmenu_search, null);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		edittext_search = (EditText) mMenuView
				.findViewById(R.id.edittext_searchkey);
		imageview_delete = (ImageView) mMenuView
				.findViewById(R.id.imageview_delete);
		textview_search = (TextView) mMenuView
				.findViewById(R.id.textview_search);
		textview_blanktip = (TextView) mMenuView
				.findViewById(R.id.textview_blanktip);
		progressBar = (ProgressBar) mMenuView.findViewById(R.id.progressBar);
		// 监听对象
		imageview_delete.setOnClickListener(this);
		textview_search.setOnClickListener(this);
		mMenuView.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的透明背景
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Any finger lift on the root view outside its children hides the keyboard and closes the
		// popup; returning true consumes every event there.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				@SuppressWarnings("unused")
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideSoftKeyboard();
					dismiss();
				}
				return true;
			}
		});
		// Each edit empties the list and restarts paging at page 0, which also re-enables paging
		// after an earlier reply set the index to -1.
		edittext_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				adapter.clearAllData();
				curPageIndex = 0;
				// Concatenating with "" turns a null sequence into text, and the button label
				// flips so one button serves as cancel when blank and search otherwise.
				if (StringUtils.isBlank("" + s)) {
					adapter.notifyDataSetChanged();
					textview_search.setText("取消");
					textview_blanktip.setVisibility(View.GONE);
				} else {
					textview_search.setText("搜索");
					textview_blanktip.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		initListView();
		edittext_search.setFocusable(true);
		edittext_search.requestFocus();
		// Searches when the keyboard's send action fires or Enter is pressed; the null check is
		// needed because editor actions can arrive without a key event.
		edittext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					RequestCollectionsList(edittext_search.getText().toString(),
							false, false);
					return true;
				}
				return false;
			}
		});
		// The keyboard is opened only after the box has taken focus.
		KeyBoardUtils.openKeyboard(edittext_search, context);
	}

	private void initListView() {
		mListView = (XListView) mMenuView.findViewById(R.id.listview);
		adapter = new MyAdapter(context);
		mListView.setAdapter(adapter);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// Starts with the load-more footer hidden until results exist.
		mListView.setHidFooter();
		mHandler = new Handler();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the list header, so data rows start at 1; a tap at position 3
				// reads adapter item 2.
				if (position < 1) {
					return;
				}
				// 列表头部占一个位置
				AK_AssistanceBean.Assistance item = adapter.getItem(position - 1);
				adapter.notifyDataSetChanged();
				// The bundle copies every field MainNewsActivity needs, so the activity does not
				// depend on this adapter after launch.
				Intent intent = new Intent(context, MainNewsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("time", item.getTime());
				bundle.putString("title", item.getTitle());
				bundle.putString("image", item.getImage());
				bundle.putString("source", item.getSource());
				bundle.putString("stdvideo", item.getStdvideo());
				bundle.putString("gddvideo", item.getGqvideo());
				bundle.putString("content", item.getContent());
				bundle.putInt("vid", item.getVid());
				bundle.putInt("cid", item.getCid());
				bundle.putInt("type", item.getType());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Stores the refresh time for the list header, resets to page 0 and asks for a replacing load
	 * so the old rows are cleared only once new data arrives.
	 */
	@Override
	public void onRefresh() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm",
				Locale.getDefault());

		RefreshTime.setRefreshTime(context, dateFormat.format(new Date()));
		curPageIndex = 0;
		RequestCollectionsList(edittext_search.getText().toString(), false, true);
	}

	@Override
	public void onLoadMore() {
		RequestCollectionsList(edittext_search.getText().toString(), false, false);
	}

	// 设置按钮监听
	public void setMyOnClickListener(View.OnClickListener onClickListener) {
		mMenuView.setOnClickListener(onClickListener);
	}

	private void selectedCallback(View v) {
		if (mSearchT5ClickListener != null) {
			mSearchT5ClickListener.onSearchT5Click(v);
		}
	}

	public void showPopup(View anchor) {
		this.showAsDropDown(anchor);
		this.update();
	}

	public void setOnSearchPopupWindowClickListener(
			OnSearchT5PopupWindowClickListener listener) {
		mSearchT5ClickListener = listener;
	}

	public interface OnSearchT5PopupWindowClickListener {
		/**
		 * 点击回调
		 * 
		 * @param v
		 */
		public void onSearchT5Click(View v);
	}

	@Override
	public void onClick(View v) {

		// A blank box makes the button a cancel that notifies the listener and closes; otherwise
		// it starts a search from the current page.
		if (textview_search == v) {// 按钮回调
			if (StringUtils.isBlank(edittext_search.getText().toString())) {
				hideSoftKeyboard();
				selectedCallback(v);
				dismiss();
			} else {
				RequestCollectionsList(edittext_search.getText().toString(),
						false, false);
			}
		} else if (imageview_delete == v) {
			edittext_search.setText("");
		} else {
			hideSoftKeyboard();
			selectedCallback(v);
			dismiss();
		}
	}

	/**
	 * Moves focus off the search box first, then hides the keyboard through the box's window
	 * token.
	 */
	private void hideSoftKeyboard() {
		mMenuView.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext_search.getWindowToken(), 0);
	}

	/**
	 * Returns null if the UTF-8 encoding is reported as unsupported.
	 */
	public static String encodeStr(String parm) {
		try {
			return URLEncoder.encode(parm, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Loads one page for key. mType true clears the list before adding, as a pull refresh does.
	 * mAdd is not read. If curPageIndex is -1, it only stops the list spinners and the progress bar.
	 * While a request is in flight, further calls return at once. A reply whose key no longer matches
	 * the search box is not applied.
	 */
	private void RequestCollectionsList(final String key, final boolean mAdd,
			final boolean mType) {

		// The progress bar is shown before the checks, so the early exit for an ended result set
		// must hide it again.
		hideSoftKeyboard();
		progressBar.setVisibility(View.VISIBLE);
		if (curPageIndex < 0) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			progressBar.setVisibility(View.GONE);
			return;
		}
		if (curPageLoading)
			return;

		RequestParams params1 = new RequestParams(
				"https://api.news-portal.example/api/xwss.php");
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("pagenumber", curPageIndex);
		map1.put("pagesize", pageSize);
		map1.put("keyword", key);
		map1.put("id", 1);
		String json1 = JSON.toJSONString(map1);
		params1.addBodyParameter("json", json1);
		params1.addHeader("userid", App.instance.user == null ? "0" : ""
				+ App.instance.user.getUserid());
		params1.addHeader("referer", "api.news-portal.example");
		params1.setHeader("User-Agent", "sxgd");
		// Marked busy only after all parameters are built, right before posting.
		curPageLoading = true;
		x.http().post(params1, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// A reply for a keyword the user has since edited away is dropped.
				if (!key.equals(edittext_search.getText().toString())) {
					return;
				}
				// The concatenation turns a null result into the text "null", which Gson parses to
				// null and so lands in the no-data branch; '@' characters are stripped before
				// parsing.
				String r = result + "";
				r = r.replaceAll("@", "");
				Gson gson = new GsonBuilder().setDateFormat(
						"yyyy-MM-dd HH:mm:ss").create();
				AK_AssistanceBean bn = null;
				try {
					bn = gson.fromJson(r, AK_AssistanceBean.class);
				} catch (Exception e) {

				}
				// An unparsable or empty reply ends paging and shows the blank tip.
				if (bn == null) {
					curPageIndex = -1;
					curPageLoading = false;
					textview_blanktip.setVisibility(View.VISIBLE);
					return;
				}
				textview_blanktip.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				if (App.instance.ispl) {
					textview_blanktip.setText("暂无评论");
				} else {
					textview_blanktip.setText("评论关闭");
				}
				// Clearing happens here, after the reply, so a refresh keeps the old rows visible
				// while it waits.
				if (mType) {// 实现下拉刷新
					adapter.clearAllData();
				}
				// With a page size of 20, a full page of 20 moves to the next page, while 7 items
				// set the index to -1 so later load-more calls only stop the spinners.
				if (bn.getData().size() < pageSize) {
					curPageIndex = -1;
				} else {
					curPageIndex++;
				}
				curPageLoading = false;
				for (int i = 0; i < bn.getData().size(); i++) {
					adapter.add(bn.getData().get(i));
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFinished() {
				curPageLoading = false;
				mListView.stopRefresh();
				mListView.stopLoadMore();
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failure ends paging only if it belongs to the keyword still in the box, so an
				// old request cannot stop paging for a new search.
				if (key.equals(edittext_search.getText().toString())) {
					curPageIndex = -1;
				}
				curPageLoading = false;

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}
		});
	}

	/**
	 * Holds the current result rows and drives the blank tip's visibility and text whenever the
	 * data changes.
	 */
	private class MyAdapter extends ArrayAdapter<AK_AssistanceBean.Assistance> {

		private Context mContext;

		public MyAdapter(Context context) {
			super();
			this.mContext = context;
		}

		@Override
		public int getViewTypeCount() {
			return AK_AssistanceBean.ITEM_SYSTEM_TOTAL_COUNT;
		}

		@Override
		@SuppressWarnings("unused")
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row view's type comes from the item's position so setContent can lay out each
			// kind of result.
			int type = getItemViewType(position);
			// A recycled row is cast to Search_List_Activity_Item, so each row this adapter hands
			// out must be one.
			if (convertView == null) {
				convertView = new Search_List_Activity_Item(context);
				((Search_List_Activity_Item) convertView).setContent(
						getItem(position), type);
			} else {
				((Search_List_Activity_Item) convertView).setContent(
						getItem(position), type);
			}

			return convertView;
		}

		public void clearAllData() {
			clear();
		}

		@Override
		public void notifyDataSetChanged() {
			Log.e("TAG", String.valueOf(getCount()));
			if (getCount() <= 0) {
				textview_blanktip.setVisibility(View.VISIBLE);
			} else {
				textview_blanktip.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
			if (App.instance.ispl) {
				textview_blanktip.setText("暂无评论");
			} else {
				textview_blanktip.setText("评论关闭");
			}
			super.notifyDataSetChanged();
		}
	}

}
