/*
 * Shows a news item's images in a swipeable pager, with a caption and page counter for each image
 * and a bottom bar for favouriting, sharing, commenting and opening the comment list. onCreate
 * reads the item from the launching intent, splits the pipe-separated image and caption strings
 * into two lists matched by index, then initView fills the pager and sayView wires the comment
 * panel and bar buttons. Favourites and comments are posted as a JSON body through xUtils HTTP,
 * and both are gated on a logged-in user with a bound phone number. Tapping an image hides or
 * shows the top bar, caption and bottom bar together through the shared barsShown flag. The
 * activity listens on the app event bus between onCreate and onDestroy and finishes when an
 * exit-app event arrives.
 */
package cn.misaza.sxgd.activity;

import Bean.ResMsg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.fragment.MainFragmentNewsV5;

import com.alibaba.fastjson.JSON;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.sample.HackyViewPager;
import com.squareup.picasso.Picasso;

import eventbus.Event;
import eventbus.MainEvent_ExitApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.ShareSdk;
import utils.T;

import widget.CustomAlertDialog;

/**
 * The layout comes from the xUtils ContentView annotation, and the ViewInject fields below are
 * used by initView and sayView right after super.onCreate, so they must already be bound by then.
 */
@ContentView(R.layout.main_news_1_image)
public class MainNewsImageActivity extends BaseActivity implements OnClickListener {
	String times;
	String titles;
	String images;
	String sources;
	String stdvideos;
	String gddvideos;
	String contents;
	int vid;
	int cid;
	int type;
	private Boolean bFlag = false;
	/**
	 * Image URLs, one per pager page, taken from the "image" extra.
	 */
	List<String> imgurl = new ArrayList<String>();
	/**
	 * Captions taken from the "content" extra; caption i belongs to page i, and the list may be
	 * shorter than imgurl, which onPageSelected allows for.
	 */
	List<String> strs = new ArrayList<String>();
	@ViewInject(R.id.textview_left)
	private ImageButton textview_left;
	@ViewInject(R.id.hackyviewpager)
	private HackyViewPager viewPager;
	@ViewInject(R.id.textview_page)
	private TextView textview_page;
	@ViewInject(R.id.dianzan)
	private ImageView dianzan;
	@ViewInject(R.id.view_comment)
	private ImageView viewComment;
	@ViewInject(R.id.share_btn)
	private ImageView shareBtn;
	@ViewInject(R.id.parent)
	private RelativeLayout parent;
	@ViewInject(R.id.main_top)
	private RelativeLayout main_top;
	@ViewInject(R.id.bottom_view)
	private LinearLayout bottom_view;
	@ViewInject(R.id.textTitle)
	private TextView textTitle;
	@ViewInject(R.id.ll_txt)
	private LinearLayout ll_txt;
	@ViewInject(R.id.cancel)
	private TextView cancel;
	@ViewInject(R.id.a)
	private TextView sayCount;
	@ViewInject(R.id.b)
	private TextView countHint;
	@ViewInject(R.id.say)
	private TextView say;
	@ViewInject(R.id.sayView)
	private LinearLayout sayView;
	/**
	 * Holds the "push" extra; when it equals "yes", the back button starts MainActivity before
	 * closing this screen.
	 */
	private String push;
	@ViewInject(R.id.say_text)
	private EditText sayEdit;
	/**
	 * Latest text of the comment box, or "" once it is cleared; it stays null until the first
	 * edit, and submit refuses to post either an empty or a null value.
	 */
	private String sayText;
	/**
	 * True while the top bar, caption and bottom bar are visible; onShow and each photo's click
	 * listener both flip it, so the two toggles stay in step.
	 */
	boolean barsShown = true;
	private boolean open = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().getmBus().register(this);
		// getString returns null for a missing key, and both images and contents are split below,
		// so the launcher must supply the "image" and "content" extras.
		Bundle b = getIntent().getExtras();
		push = b.getString("push");
		times = b.getString("time");
		titles = b.getString("title");
		images = b.getString("image");
		sources = b.getString("source");
		stdvideos = b.getString("stdvideo");
		gddvideos = b.getString("gddvideo");
		contents = b.getString("content");
		vid = b.getInt("vid");
		cid = b.getInt("cid");
		type = b.getInt("type");
		// split takes a regex, so the pipe is escaped; for example "a.jpg|b.jpg" gives two pages,
		// and trailing empty pieces are dropped, so "a.jpg|b.jpg|" also gives two.
		for (int i = 0; i < images.split("\\|").length; i++) {
			imgurl.add(images.split("\\|")[i]);
		}
		for (int i = 0; i < contents.split("\\|").length; i++) {
			strs.add(contents.split("\\|")[i]);
		}
		// initView copies imgurl into the adapter once, so both lists must be filled before it
		// runs.
		initView();
		sayView();
		// With no user or a user id of 0 or less, the favourite button opens login; a logged-in
		// user without a phone number gets a dialog whose negative button opens phone binding;
		// only a user with a phone number reaches sc.
		dianzan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (App.instance.user == null || App.instance.user.getUserid() <= 0) {
					startActivity(new Intent(MainNewsImageActivity.this, LoginInputActivity.class));
				} else {
					if (App.instance.user.getTel() == null) {
						new CustomAlertDialog(MainNewsImageActivity.this).builder().setMsg("请先登录并绑定手机号")
								.setPositiveButton("暂不收藏", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).setNegativeButton("去绑定", new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent_login = new Intent();
										intent_login.setClass(MainNewsImageActivity.this, UserBindTelInput.class);
										MainNewsImageActivity.this.startActivity(intent_login);
									}
								}).show();
					} else {
						sc();
					}
				}
			}
		});
	}

	private void sayView() {
		// The submit button has no injected field, so it is looked up here, and its clicks go to
		// this class's onClick.
		View sure = findViewById(R.id.submit);
		sayEdit = (EditText) findViewById(R.id.say_text);
		// A view keeps only one click listener, so the listener set on cancel further down
		// replaces this one.
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		sayEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the character count, for example "hello" shows 5; clearing the
				// box sets sayText to "" and the counter to 0.
				if (!TextUtils.isEmpty(s.toString())) {
					sayText = s.toString();
					sayCount.setText(sayText.length() + "");
				} else {
					sayText = "";
					sayCount.setText("0");
				}
			}

		});
		shareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share call passes the title together with a link built from vid, given
				// twice.
				ShareSdk.showShare(MainNewsImageActivity.this, titles, "http://m.newsportal.example/dbxq.php?newsid=" + vid,
						"http://m.newsportal.example/dbxq.php?newsid=" + vid, "推荐");
			}
		});
		say.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// App.instance.ispl switches comments on for the whole app; when it is false only
				// a toast is shown. Otherwise the same login and phone checks apply as for
				// favourites, and a passing user gets the comment panel in place of the bottom
				// bar.
				if (App.instance.ispl) {
					if (App.instance.user == null || App.instance.user.getUserid() <= 0) {
						startActivity(new Intent(MainNewsImageActivity.this, LoginInputActivity.class));
					} else {
						if (App.instance.user.getTel() == null) {
							new CustomAlertDialog(MainNewsImageActivity.this).builder().setMsg("请先登录并绑定手机号")
									.setPositiveButton("暂不评论", new OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).setNegativeButton("去绑定", new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent_login = new Intent();
											intent_login.setClass(MainNewsImageActivity.this, UserBindTelInput.class);
											MainNewsImageActivity.this.startActivity(intent_login);
										}
									}).show();
						} else {
							sayView.setVisibility(View.VISIBLE);
							bottom_view.setVisibility(View.GONE);
						}
					}
				} else {
					T.showShort(MainNewsImageActivity.this, "评论关闭");
				}
			}

		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sayView.setVisibility(View.GONE);
				bottom_view.setVisibility(View.VISIBLE);
			}

		});
		// The comment list screen receives only the news id.
		viewComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainNewsImageActivity.this, MainNewsCommentActivity.class);
				Bundle b = new Bundle();
				b.putInt("vid", vid);
				intent.putExtras(b);
				startActivity(intent);
			}

		});
	}

	/**
	 * Called with the parent layout, this hides or shows the three overlay views exactly as a
	 * photo tap does; any other view is ignored.
	 */
	public void onShow(View v) {
		switch (v.getId()) {
		case R.id.parent:
			if (barsShown) {
				main_top.setVisibility(View.GONE);
				textTitle.setVisibility(View.GONE);
				bottom_view.setVisibility(View.GONE);
				barsShown = false;
			} else {
				main_top.setVisibility(View.VISIBLE);
				textTitle.setVisibility(View.VISIBLE);
				bottom_view.setVisibility(View.VISIBLE);
				barsShown = true;
			}
			break;
		default:

			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The close case clears the comment box and counter; the submit case posts only when there
		// is text.
		switch (v.getId()) {
		case R.id.close:
			sayEdit.setText("");
			sayCount.setText("0");
			break;
		case R.id.submit:
			if (TextUtils.isEmpty(sayText)) {
				T.showShort(this, "评论内容不能为空!");
				return;
			}
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts a favourite with userid, type 1 and vid as newsid in a "json" body field. Both callers
	 * reach this only with a non-null user, so the header carries the real user id.
	 */
	private void sc() {
		RequestParams params = new RequestParams("https://api.newsportal.example/api/sc.php");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", App.instance.user.getUserid());
		map.put("type", 1);
		map.put("newsid", vid);
		params.addBodyParameter("json", JSON.toJSONString(map));
		params.addHeader("userid", (App.instance.user == null ? "0" : App.instance.user.getUserid() + ""));
		params.addHeader("referer", "api.newsportal.example");
		params.setHeader("User-Agent", "sxgd");
		// onFinished also hides the progress indicator, since xUtils calls it after the success,
		// error or cancel callback.
		showProgress();
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cex) {
				hideProgress();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hideProgress();
			}

			@Override
			public void onFinished() {
				hideProgress();
			}

			@Override
			public void onSuccess(String result) {
				ResMsg msg = JSON.parseObject(result, ResMsg.class);
				// Code 200 with no message marks a new favourite and shows the filled icon; code
				// 200 with a message shows that message and resets to the empty star; any other
				// code changes nothing.
				if (msg.getCode() == 200 && msg.getMessage() == null) {
					T.showShort(MainNewsImageActivity.this, "收藏成功");
					dianzan.setImageResource(R.mipmap.btn_fav_w_d);
				} else if (msg.getCode() == 200 && msg.getMessage() != null) {
					T.showShort(MainNewsImageActivity.this, msg.getMessage());
					dianzan.setImageResource(R.mipmap.starno);
				}
			}
		});
	}

	/**
	 * Posts a comment; unlike sc, type is sent here as the string "1", and id carries the news id.
	 */
	private void submit() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Without a user, a toast is shown and nothing is posted.
		if (App.instance.user == null) {
			T.showShort(this, "请先登录");
			return;
		}
		map.put("userid", App.instance.user.getUserid());
		map.put("plip", "192.168.2.10");
		map.put("plcontent", sayText);
		map.put("plusername", App.instance.user.getUsername());
		map.put("type", "1");
		map.put("id", vid);
		showProgress();
		RequestParams params = new RequestParams("https://api.newsportal.example/api/pl.php");
		params.addBodyParameter("json", JSON.toJSONString(map));
		params.addHeader("userid", (App.instance.user == null ? "0" : App.instance.user.getUserid() + ""));
		params.addHeader("referer", "api.newsportal.example");
		params.setHeader("User-Agent", "sxgd");
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cex) {
				hideProgress();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(MainNewsImageActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
				hideProgress();
			}

			@Override
			public void onFinished() {
				hideProgress();
			}

			@Override
			public void onSuccess(String result) {
				ResMsg res = JSON.parseObject(result, ResMsg.class);
				// On a non-200 code the server's message is shown and the typed text is kept so
				// the user can try again.
				if (res.getCode() != 200) {
					T.showShort(MainNewsImageActivity.this, res.getMessage());
					return;
				}
				// Clearing the box also fires the TextWatcher, which resets the counter to 0.
				sayEdit.setText("");
				sayText = "";
				T.showShort(MainNewsImageActivity.this, "评论成功!");
				hideProgress();
				// performClick runs the cancel listener set in sayView, which hides the panel and
				// brings back the bottom bar.
				cancel.performClick();
				// The soft keyboard is hidden using the decor view's window token, so no focused
				// view is needed.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			    if (imm != null) {
			        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			    }
			}
		});
	}

	private void initView() {
		textview_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// When opened from a push, MainActivity is started before this screen finishes;
				// otherwise the screen just closes.
				if ("yes".equals(push)) {
					Intent intent = new Intent();
					intent.setClass(getApplication(), MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}

			}
		});
		adapter = new SamplePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new GuidePageChangeListener());
		// The URLs are added one by one and the pager is notified once after the loop.
		for (int i = 0; i < imgurl.size(); i++) {
			adapter.addItem(imgurl.get(i));
		}
		adapter.notifyDataSetChanged();
		// With no images the counter and caption keep their layout text; otherwise the counter
		// reads 1/N and the first caption is shown.
		if (adapter.getCount() > 0) {
			textview_page.setText("1" + "/" + adapter.getCount() + "");
			textTitle.setText(strs.get(0));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes at once without the push check; every other key also returns true,
		// so no key event gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();// finish当前
			return true;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Assigned in initView and read by GuidePageChangeListener for the page count.
	 */
	private SamplePagerAdapter adapter;

	/**
	 * Keeps the URL list for the pager; each page is a PhotoView filled by Picasso.
	 */
	class SamplePagerAdapter extends PagerAdapter {
		private ArrayList<String> list = new ArrayList<String>();

		@Override
		public int getCount() {
			return list.size();
		}

		public void addItem(String url) {
			list.add(url);
		}

		private ImageOptions getImageOptions() {
			return new ImageOptions.Builder()
					.setImageScaleType(ScaleType.CENTER_CROP).setLoadingDrawableId(R.mipmap.ic_launcher)
					.setFailureDrawableId(R.mipmap.ic_launcher).setUseMemCache(true)
					// 启用内存缓存
					.setCircular(true).build();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			TextView textView = new TextView(container.getContext());
			container.addView(photoView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			container.addView(textView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			String img = list.get(position);
			// Picasso loads the URL into the PhotoView without blocking the UI thread.
			Picasso.with(MainNewsImageActivity.this).load(img).into(photoView);
			photoView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle as onShow, which keeps barsShown in line with the views.
					if (barsShown) {
						main_top.setVisibility(View.GONE);
						textTitle.setVisibility(View.GONE);
						bottom_view.setVisibility(View.GONE);
						barsShown = false;
					} else {
						main_top.setVisibility(View.VISIBLE);
						textTitle.setVisibility(View.VISIBLE);
						bottom_view.setVisibility(View.VISIBLE);
						barsShown = true;
					}
				}
			});
			// The returned view is the page's key object: isViewFromObject compares it by
			// identity, and destroyItem removes it.
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The modulo keeps the index within the page count; for example, position 2 of 5 pages
			// shows 3/5. A page without a caption shows an empty caption.
			int currentPage = position % adapter.getCount();
			textview_page.setText((currentPage + 1) + "/" + adapter.getCount() + "");
			textTitle.setText(currentPage < strs.size() ? strs.get(currentPage) : "");
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops exit events from reaching a destroyed activity.
		App.getInstance().getmBus().unregister(this);
		super.onDestroy();
		if(MainFragmentNewsV5.instance!=null&&MainFragmentNewsV5.instance.mp!=null){
			MainFragmentNewsV5.instance.mp.stopPlayback();
		}
	}

	@Subscribe
	public void onEventMainThread(Event e) {
		// A null event is ignored, and so is any event type other than MainEvent_ExitApp.
		if (e == null)
			return;
		if (e instanceof MainEvent_ExitApp) {
			finish();
		}
	}
}
