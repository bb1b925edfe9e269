/*
 * Hosts the app's five bottom-tab pages and the shared media controls behind them. The constructor
 * starts the navigation request. Its success callback saves the tab order into SetupOrder,
 * restores the saved user into App, fetches config and then builds and shows the first page. After
 * that, bottom-bar taps go through onClick to switchFragment, which gets pages from getMainPage
 * and createMainFragment; the page objects are cached in static fields that outlive any one
 * activity. Tab switches, Home and Menu keys, screen-off broadcasts and the final back press all
 * call stopVideo, and bus events arrive in onEventMainThread once onCreate has registered this
 * activity.
 */
package cn.misaza.sxgd.activity;

import Bean.BL_DaoHang;
import Bean.PingLun;
import Bean.pl_Res;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.fragment.MainFragmentHome;
import cn.misaza.sxgd.fragment.MainFragmentLive;
import cn.misaza.sxgd.fragment.MainFragmentNewsV4;
import cn.misaza.sxgd.fragment.MainFragmentNewsV5;
import cn.misaza.sxgd.fragment.MainFragmentRevelation;
import cn.misaza.sxgd.fragment.MainFragmentUser;
import cn.misaza.sxgd.fragment.MainFragmentVideo;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xuexiang.xupdate.XUpdate;

import dialog.CustomDialog;

import eventbus.ADHeadPullUpEvent_Msg;
import eventbus.Event;
import eventbus.FontSizeChangedEvent_Msg;
import eventbus.MainEvent_ExceptionLogin;
import eventbus.MainEvent_ExitApp;
import eventbus.MainEvent_Msg;
import eventbus.MainEvent_MsgEX;
import eventbus.MainEvent_Network;
import eventbus.MainEvent_SwitchLogin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

import service.InnerReceiver;
import service.TopWindowService;

import utils.SharedPreferenceUtil;
import utils.T;

import widget.CustomBottomLayout;

/**
 * The layout is supplied through the xUtils ContentView annotation rather than a setContentView
 * call in this class.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements OnClickListener {

	private static String tag = "MainActivity";
    
	public CustomBottomLayout mBottomLayout;
	
	/**
	 * Set in onCreate to the latest created activity, so other classes can reach it statically.
	 */
	public static MainActivity instance=null;
	
	/** 当前选中的底部菜单序号 **/
	private int currentIndex = 0;

	private long exitTime = 0;

	/** 首页 **/
	public static final int PAGE_TABLE_1 = 0;
	/**
	 * Tab indices 0 to 4; they index mFragments, match the bottom layout's selected index and
	 * become the fragment tag in switchFragment.
	 */
	public static final int PAGE_TABLE_2 = 1;
	public static final int PAGE_TABLE_3 = 2;
	public static final int PAGE_TABLE_4 = 3;
	public static final int PAGE_TABLE_5 = 4;

	/**
	 * The page caches are static, so a new MainActivity reuses the page objects created by an
	 * earlier one; createMainFragment only builds a page when its slot is null.
	 */
	private static MainFragmentHome mainFragment_1;

	private static MainFragmentVideo mainFragment_2;

	private static MainFragmentLive mainFragment_3;

	private static MainFragmentRevelation mainFragment_4;

	private static MainFragmentUser mainFragment_5;

	/**
	 * Stays null until the navigation request succeeds and getFragments runs; onClick checks this
	 * to ignore taps made before then.
	 */
	private BaseFragment[] mFragments;

	/**
	 * The page now visible; switchFragment hides it on the next tab change.
	 */
	private BaseFragment mCurrentFragment;

	/**
	 * Scratch value written by createMainFragment; an index with no matching case returns whatever
	 * it last held.
	 */
	private static BaseFragment fragment;
	
	/**
	 * Allocates five empty slots, one per tab; getMainPage fills them on first use.
	 */
	private  void  getFragments(){
		mFragments = new BaseFragment[5];
		for (int i = 0; i < mFragments.length; i++) {
			mFragments[i] = null;
		}
	}
	
	/**
	 * Starts the navigation request as soon as the object exists; its success path calls
	 * initFragment, which uses mBottomLayout and so depends on onCreate having set it.
	 */
	public MainActivity(){
		LoadTopItem();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the window draw the system bar backgrounds itself.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
		instance=this;
		// showProgress does nothing if the parent view is missing or a bar is already shown; the
		// hideProgress below removes it again, and the navigation callbacks call hideProgress
		// again, which returns early once mProgressBar is null.
		showProgress();
		//检查更新
		XUpdate.newBuild(this)
				.updateUrl("https://api.app.example/api/update.json")
				.update();
			// Bottom-bar tab taps are delivered to this activity's onClick.
			mBottomLayout = (CustomBottomLayout) findViewById(R.id.main_bottom);
			mBottomLayout.setOnBottomClickListener(this);
			//中间按钮事件
			mBottomLayout.setOnMiddleClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The middle button only shows a short toast.
					T.showShort(MainActivity.this, "中间按钮点击事件!");
				}
			});
		hideProgress();
		//注册模式
		App.getInstance().getmBus().register(this);
        //注册广播
		InnerReceiver innerReceiver = new InnerReceiver();
        //动态注册,系统Home键监听
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // ACTION_CLOSE_SYSTEM_DIALOGS is the system broadcast sent when system dialogs close, for
        // example on a Home press; InnerReceiver handles it.
        registerReceiver(innerReceiver, intentFilter);
        //监听屏幕事件
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off broadcasts go to mScreenOffReceiver, which stops all playback.
        registerReceiver(mScreenOffReceiver, dynamic_filter);
	}

	/**
	 * Reads the remote config with fastjson. Only an ispl value of 0 changes state, by turning
	 * App.instance.ispl off; other values, parse failures and network errors leave the flag
	 * unchanged. Called from the navigation success path.
	 */
	public void initPl() {
        RequestParams params = new RequestParams("https://api.app.example/api/config.php");
        params.setHeader("User-Agent", "sxgd");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                PingLun res = null;
                // A parse error is swallowed and leaves res null, so the method returns without
                // touching the flag.
                try {
                    res = JSON.parseObject(result, PingLun.class);
                } catch (Exception e) {
                }
                if (res == null) {
                    return;
                }
                if (res.getIspl() == 0) {
                    App.instance.ispl = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

	/**
	 * Static accessors let other classes read the cached page objects or replace them.
	 */
	public static MainFragmentHome getMainFragment_1() {
		return mainFragment_1;
	}

	public static void setMainFragment_1(MainFragmentHome mainFragment_1) {
		MainActivity.mainFragment_1 = mainFragment_1;
	}

	public static MainFragmentVideo getMainFragment_2() {
		return mainFragment_2;
	}

	public static void setMainFragment_2(MainFragmentVideo mainFragment_2) {
		MainActivity.mainFragment_2 = mainFragment_2;
	}

	public static MainFragmentLive getMainFragment_3() {
		return mainFragment_3;
	}

	public static void setMainFragment_3(MainFragmentLive mainFragment_3) {
		MainActivity.mainFragment_3 = mainFragment_3;
	}

	public static MainFragmentRevelation getMainFragment_4() {
		return mainFragment_4;
	}

	public static void setMainFragment_4(MainFragmentRevelation mainFragment_4) {
		MainActivity.mainFragment_4 = mainFragment_4;
	}

	public static MainFragmentUser getMainFragment_5() {
		return mainFragment_5;
	}

	public static void setMainFragment_5(MainFragmentUser mainFragment_5) {
		MainActivity.mainFragment_5 = mainFragment_5;
	}
	/**
	 * @ Description 初始化Fragment
	 */
	private void initFragment() {
		// Must run after getFragments, since getMainPage indexes mFragments. The first page is
		// added without a tag, whereas switchFragment tags later pages with their index.
		mCurrentFragment = getMainPage(mFragManager, currentIndex);
		mFragments[currentIndex] = mCurrentFragment;
		FragmentTransaction transaction = mFragManager.beginTransaction();
		transaction.add(R.id.container, mCurrentFragment);
		transaction.commit();
		mBottomLayout.selectedIndex(currentIndex);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the bus registration in onCreate so events stop reaching a destroyed
		// activity.
		App.getInstance().getmBus().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onNetChange(int netMobile) {
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The pages exist only once navigation.php has answered; until then a tap does nothing.
		if (mFragments == null) {
			return;
		}
		// Syncs currentIndex with the bar before switching; switchFragment then overwrites it with
		// the tapped tab.
		currentIndex = mBottomLayout.getCurrentIndex();
		switch (v.getId()) {
			case R.id.bottom_menu_button1:
				// The home tab resets its inner pager to the first tab, and each other tab stops
				// all media.
				switchFragment(v, PAGE_TABLE_1);
				playV4();
				break;
			case R.id.bottom_menu_button2:
				switchFragment(v, PAGE_TABLE_2);
				stopVideo();
				break;
			case R.id.bottom_menu_button3:
				switchFragment(v, PAGE_TABLE_3);
				stopVideo();
				break;
			case R.id.bottom_menu_button4:
				switchFragment(v, PAGE_TABLE_4);
				stopVideo();
				break;
			case R.id.bottom_menu_button5:
				switchFragment(v, PAGE_TABLE_5);
				stopVideo();
				break;

		}
	}
	/**
	 * Fragment 切换
	 *
	 * @param v
	 *                  传入菜单按钮
	 * @param table
	 *                  要显示的fragment页数Index
	 */
	private void switchFragment(View v, int table) {
		// Pages are hidden and shown, never removed, so each keeps its state. Example: from home,
		// the first tap on tab 3 hides home and adds the live page with tag "2"; tapping home
		// later hides live and shows the existing home page.
		BaseFragment newContent = getMainPage(mFragManager, table);
		BaseFragment mCurrentFragment = this.mCurrentFragment;
		currentIndex = table;
		mBottomLayout.selectedIndex(currentIndex);
		FragmentTransaction transaction = mFragManager.beginTransaction();
		if (mCurrentFragment != null) {
			// beforeHidden gives the outgoing page a hook before it is hidden in this transaction.
			mCurrentFragment.beforeHidden();
			transaction.hide(mCurrentFragment);
		}
		// isAdded decides between a first add into R.id.container and re-showing a page already in
		// the manager.
		if (!newContent.isAdded()) {
			transaction.add(R.id.container, newContent,
					String.valueOf(currentIndex));
		} else {
			transaction.show(newContent);
		}

		transaction.commit();
		this.mCurrentFragment = newContent;
	}

	/**
	 * Fills an empty slot from createMainFragment, which reuses the static page when one exists.
	 * Every call also runs playV4, so fetching any page resets the home pager to its first tab
	 * whenever the home page exists.
	 */
	public BaseFragment getMainPage(FragmentManager fm, int index) {
		if(mFragments!=null) {
			if (mFragments[index] == null) {
				mFragments[index] = createMainFragment(index);
			}
		}
		playV4();
		return mFragments[index];
	}

	/**
	 * Builds a page only when its static cache is null, storing it there before returning it.
	 */
	private static BaseFragment createMainFragment(int index) {
		switch (index) {
			case PAGE_TABLE_1:
				fragment = (mainFragment_1 == null) ? (mainFragment_1 = new MainFragmentHome()) : mainFragment_1;
				break;
			case PAGE_TABLE_2:
				fragment = (mainFragment_2 == null) ? (mainFragment_2 = new MainFragmentVideo())  : mainFragment_2;
				break;
			case PAGE_TABLE_3:
				fragment =(mainFragment_3 == null ) ? (mainFragment_3 = new MainFragmentLive())  : mainFragment_3;
				break;
			case PAGE_TABLE_4:
				fragment = (mainFragment_4 == null) ? (mainFragment_4 = new MainFragmentRevelation())  : mainFragment_4;
				break;
			case PAGE_TABLE_5:
				fragment = (mainFragment_5 == null) ? (mainFragment_5 = new MainFragmentUser())  : mainFragment_5;
				break;
		}
		return fragment;
	}

	/**
	 * Acts through the home page's static instance: moves its ViewPager and tab strip to position
	 * 0. Does nothing before the home page has set its instance.
	 */
	public void playV4() {
		if (MainFragmentHome.instance != null) {
			MainFragmentHome.instance.mViewPager.setCurrentItem(0);
			MainFragmentHome.instance.selectTab(0);
		}
	}

	/**
	 * Static so that receivers and key handling can call it. It stops every media source that
	 * currently exists: the video tab's player is stopped, destroyed and re-initialised; the V4
	 * news player is stopped and destroyed, then given an empty play call; the V5 news VideoView
	 * stops playback.
	 */
	public static void stopVideo() {
		if(MainFragmentVideo.instance!=null){
			MainFragmentVideo.player.stop();
			MainFragmentVideo.player.onDestroy();
			MainFragmentVideo.initVideo();
		}
		//要闻
		if(MainFragmentNewsV4.instance!=null) {
			if (MainFragmentNewsV4.instance.player!=null) {
				MainFragmentNewsV4.instance.player.stop();
				MainFragmentNewsV4.instance.player.onDestroy();
				MainFragmentNewsV4.instance.player.play("");
			}
		}
		//要闻-v5
		if(MainFragmentNewsV5.instance!=null) {
			if (MainFragmentNewsV5.instance.mp!=null) {
				MainFragmentNewsV5.instance.mp.stopPlayback();
			}
		}
		if (MainFragmentLive.instance!=null) {
			// The live tab's browser steps back unless its current url string contains
			// "wlzbloc.php"; a null url is left alone.
			if(MainFragmentLive.instance.urls != null && !MainFragmentLive.instance.urls.contains("wlzbloc.php"))
				{ MainFragmentLive.instance.browser.goBack();
				}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home and Menu, first press or repeat, both stop media and consume the key. Back goes
		// through exit(); on the video tab with its show flag set, the screen is forced to
		// portrait first. Back returns false, and other keys go to the default handling.
		if((keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU)
				&& event.getRepeatCount()==0)
		{
			stopVideo();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU)
		{
			stopVideo();
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((mCurrentFragment instanceof MainFragmentVideo)) {
				if(MainFragmentVideo.instance.show){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					exit();
				}else {
					exit();
				}
			} else {
				exit();
			}

			return false;
		} else
		{return super.onKeyDown(keyCode, event);}
	}
	/**
	 * Static flag armed by the first back press and cleared by mHandler's delayed message.
	 */
	private static boolean isExit = false;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}

	};
    /**
     * Double-press exit. Example: back at 0 s shows the toast and arms the flag; another back at
     * 1.5 s stops media, moves the task back, finishes and ends the process; a back at 2.5 s
     * instead finds the flag cleared at 2 s and shows the toast again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            stopVideo();
            moveTaskToBack(true);
            finish();
            System.exit(0);
        }
    }

    /**
     * Starts TopWindowService with an operation extra of 100; stopPlayerService uses 101 for the
     * stop request.
     */
    public void startPlayerService() {
        Intent intent = new Intent(MainActivity.this,
                TopWindowService.class);
        intent.putExtra("operation", 100);
        startService(intent);
    }
    public void stopPlayerService() {
        Intent intent = new Intent(MainActivity.this, TopWindowService.class);
        intent.putExtra("operation", 101);
        stopService(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Runs only while this activity is registered on the bus. Every event is ignored until the
     * home page is cached.
     */
    @Subscribe  // 消息处理
    public void onEventMainThread(final Event event) {
        if (event == null) {
            return;
        }
  if ( mainFragment_1==null) {
			return ;

		} 
      if (event instanceof MainEvent_MsgEX) {
			final MainEvent_MsgEX mainEvent_msgEX = (MainEvent_MsgEX) event;
			// Key "0" passes true as setcurrentItem's second argument; every other key passes
			// false.
			if ("0".equals(mainEvent_msgEX.getKey())) {
				mainFragment_1.setcurrentItem(mainEvent_msgEX.getKey(), true);
			} else {
				mainFragment_1.setcurrentItem(mainEvent_msgEX.getKey(), false);
			}
		}else if (event instanceof MainEvent_Msg) {
			final MainEvent_Msg mainEvent_msg = (MainEvent_Msg) event;
			if (mainEvent_msg == null) {
                return ;
			}
			} else if (event instanceof MainEvent_SwitchLogin) {
			//切换登录
		} else if (event instanceof MainEvent_ExitApp) {//退出app
            // Finishing alone would leave the process alive, so System.exit follows.
            finish();//finish main
            System.exit(0);
        	}else if (event instanceof MainEvent_ExceptionLogin) {//异常登录
            // Forced-logout notice: confirming closes the activity, while cancelling only
            // dismisses the dialog.
            CustomDialog.Builder builder2 = new CustomDialog.Builder(this);
            builder2.setTitle("登录异常");
            builder2.setMessage("该账户异地登录,被迫下线!");
            builder2.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder2.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            CustomDialog dialog_s = builder2.create();
            builder2.setMessageGravity();
            // Not cancelable, so back or an outside touch cannot dismiss it; the user must press a
            // button.
            dialog_s.setCancelable(false);
            dialog_s.show();
        		}
        
        else if (event instanceof MainEvent_Network) {
            //网络检查
            inspectNet();
        	
    		}else if (event instanceof FontSizeChangedEvent_Msg) {
    			if (mainFragment_3==null) {
    				return;
    			}else if (event instanceof ADHeadPullUpEvent_Msg) {
        		if (mainFragment_1==null) {
    				return;
    			}
        		
        	}
        }
    }
    //加载顶部导航并初始化页面
	private void LoadTopItem() {
		// Fetches the navigation list and parses it with Gson; a parse failure leaves res null and
		// the callback returns. The stored int under "updtae" is compared with the server's update
		// number. A higher server number saves the new list, shows it and leaves urldh empty.
		// Otherwise the saved list is shown, and urldh keeps only server items whose index is not
		// in it. Example: saved indexes {1,2}, server {1,2,7} gives urldh {7}.
		RequestParams params = new RequestParams("https://api.app.example/api/navigation.php");
		params.setHeader("User-Agent", "sxgd");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				BL_DaoHang res = null;
				Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				try {
					res = gson.fromJson(result, BL_DaoHang.class);
				} catch (Exception e) {
				}
				if (res == null) {
					return;
				}
				BL_DaoHang sdh = null;
				App app = App.getInstance();
				SharedPreferences sharedPreferences = app.getSharedPreferences(
						"updtae", Context.MODE_PRIVATE);
				int update = sharedPreferences.getInt("updtae", 0);
				if (update < res.getUpdate()) {
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putInt("updtae", res.getUpdate());
					edit.commit();
					SharedPreferenceUtil.save("top_menu_key_old",
							"top_old_value_key", res);
					BL_DaoHang bl = new BL_DaoHang();
					bl.setData(new ArrayList<BL_DaoHang.DaoHang>());
					SetupOrder.urldh = bl;
					SetupOrder.showdh = res;
				} else {
					sdh = (BL_DaoHang) SharedPreferenceUtil.get(
							"top_menu_key_old", "top_old_value_key");
					// With no saved list, this falls back to the same handling as a newer server
					// version.
					if (sdh != null) {
						for (int i = 0; i < sdh.getData().size(); i++) {
							for (int j = 0; j < res.getData().size(); j++) {
								if (sdh.getData().get(i).getIndex() == res
										.getData().get(j).getIndex()) {
									res.getData().remove(j);
								}
							}
						}
						SetupOrder.urldh = res;
						SetupOrder.showdh = sdh;
					} else {
						SharedPreferenceUtil.save("top_menu_key_old",
								"top_old_value_key", res);
						BL_DaoHang bl = new BL_DaoHang();
						bl.setData(new ArrayList<BL_DaoHang.DaoHang>());
						SetupOrder.urldh = bl;
						SetupOrder.showdh = res;
					}
				}
				// sdh is only non-null on the saved-list branch; both branches that show the
				// server list pass null here.
				App.instance.setTopItems(sdh);
				SharedPreferences sp = App.getInstance()
						.getSharedPreferences("user", Context.MODE_PRIVATE); // 私有数据
				// A non-empty saved name means a logged-in user, who is rebuilt into
				// App.instance.user; state defaults to "10" when absent.
				String user_tel = sp.getString("name", "");
				if (!"".equals(user_tel)) {
					pl_Res user = new pl_Res();
					user.setUsername(sp.getString("name", ""));
					user.setUserid(Integer.valueOf(sp.getString("userid", "")));
					user.setTel(sp.getString("tel", null));
					user.setType(Integer.valueOf(sp.getString("state", "10")));
					App.instance.user = user;
				}
				// The order matters: page slots are allocated only now, so onClick ignores taps
				// until this point, and initFragment then adds the first page.
				initPl();
				getFragments();
				initFragment();
				if (App.getInstance() == null)
					Log.d(tag, "App.getInstance() == null");
			}


			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failure removes the loading bar; onFinished calls hideProgress again, and that
				// second call returns early because mProgressBar is then null.
				hideProgress();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				hideProgress();
			}
		});

	}

	private ProgressBar mProgressBar=null;
	@Override
	public void showProgress(){
		// Overlays a centred ProgressBar, drawn with the animdraw2 drawable, in the FrameLayout
		// that holds R.id.parent. It does nothing if that view is missing, a bar is already shown,
		// or its container is not a FrameLayout.
		View parent = getWindow().getDecorView().findViewById(R.id.parent);
		if(parent == null){
			return;
		}
		if(mProgressBar != null){
			return;
		}
		ViewParent vp = parent .getParent();
		if(vp instanceof FrameLayout){
			FrameLayout fl = (FrameLayout) vp;
			mProgressBar = new ProgressBar(this);
			mProgressBar.setIndeterminate(false);
			Drawable drawable =ResourcesCompat.getDrawable(getResources(), R.drawable.animdraw2, null);
			mProgressBar.setIndeterminateDrawable(drawable);
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT , FrameLayout.LayoutParams.WRAP_CONTENT);
			flp.gravity = Gravity.CENTER;
			mProgressBar.setLayoutParams(flp);
			fl.addView(mProgressBar);
		}
	}


	@Override
	public void hideProgress(){
		// Clearing mProgressBar lets the next showProgress add a fresh bar.
		View parent = getWindow().getDecorView().findViewById(R.id.parent);
		if(parent == null){
			return;
		}
		if(mProgressBar == null){
			return;
		}

		ViewParent vp = parent.getParent();
		if(vp instanceof FrameLayout){
			FrameLayout fl = (FrameLayout) vp;
			fl.removeView(mProgressBar);
		}
		mProgressBar = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.v("tag", "onSaveInstanceState");
	}

	private Method noteStateNotSavedMethod;
	private Object fragmentMgr;
	private String[] activityClassName = { "FrameActivity", "MainActivity" };
	/**
	 * Reflectively calls noteStateNotSaved on the superclass's mFragments object and caches both
	 * the method and the object for later calls. The walk starts at the superclass and stops at a
	 * class named FrameActivity or MainActivity. If no ancestor matches, the walk reaches null,
	 * and that exception, like any other here, is swallowed.
	 */
	private void invokeFragmentManagerNoteStateNotSaved() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		try {
			if (noteStateNotSavedMethod != null && fragmentMgr != null) {
				noteStateNotSavedMethod.invoke(fragmentMgr);
				return;
			}
			Class cls = getClass();
			do {
				cls = cls.getSuperclass();
			} while (!(activityClassName[0].equals(cls.getSimpleName()) || activityClassName[1]
					.equals(cls.getSimpleName())));

			Field fragmentMgrField = prepareField(cls, "mFragments");
			if (fragmentMgrField != null) {
				fragmentMgr = fragmentMgrField.get(this);
				noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr,
						"noteStateNotSaved");
				if (noteStateNotSavedMethod != null) {
					noteStateNotSavedMethod.invoke(fragmentMgr);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the named declared field of c after making it accessible, so private superclass
	 * fields can be read.
	 */
	private Field prepareField(Class<?> c, String fieldName)
			throws NoSuchFieldException {
		while (c != null) {
			try {
				Field e = c.getDeclaredField(fieldName);
				e.setAccessible(true);
				return e;
			} finally {
				c = c.getSuperclass();
			}
		}
		throw new NoSuchFieldException();
	}

	/**
	 * Searches from the object's runtime class up to, but not including, Object, and returns the
	 * first declared method with this name and these parameter types. Lookup failures in each
	 * class are ignored, and null means no match.
	 */
	private Method getDeclaredMethod(Object object, String methodName,
									 Class<?>... parameterTypes) {
		for (Class clazz = object.getClass(); clazz != Object.class; clazz = clazz
				.getSuperclass()) {
			try {
				return clazz.getDeclaredMethod(methodName, parameterTypes);
			} catch (Exception ex) {
			}
		}
		return null;
	  }
	//监听屏幕变化   锁屏停止视频
	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(Intent.ACTION_SCREEN_OFF.equals(arg1.getAction())) {
				stopVideo();
			}
		}
	};

}
