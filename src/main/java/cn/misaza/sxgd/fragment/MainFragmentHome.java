/*
 * Builds the home screen's column tab bar and swipeable pages from navigation data saved in shared
 * preferences. fillAdapterData turns each saved entry into a tab model in glzcModelsArray. initTab
 * makes one TextView per model in the top bar. initTabView or initTabView2 makes one page fragment
 * per entry, choosing the fragment class by entry type, and hands the pages to a pager adapter.
 * The model list, the tab bar children and fragmentList are matched by index, and selectTab uses
 * that index to start or stop video on the V4 and V5 pages through their static instances;
 * onViewCreated runs initView, which loads the models, before initTabView, and RefreshTopBars
 * clears and repeats the same steps.
 */
package cn.misaza.sxgd.fragment;

import Bean.AK_AssistanceBean;
import Bean.AK_GlzcModels;
import Bean.AK_GlzcModelsContainer_Entity;
import Bean.BL_DaoHang;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.NewsMapActivity;
import cn.misaza.sxgd.activity.SetupOrder;
import cn.misaza.sxgd.item.MainFragmentHome_Item;
import cn.misaza.sxgd.popupwindow.SearchPopupWindow;
import cn.swu.pulltorefresh.RefreshTime;

import com.haarman.listviewanimations.ArrayAdapter;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;

import constants.MACRO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.LocalDisplay;
import utils.SharedPreferenceUtil;
import utils.StringUtils;

import widget.MyViewPagerEx;
import widget.Title;

import xlist.XListView;

@ContentView(R.layout.activity_main_fgt_home)
public class MainFragmentHome extends BaseFragment
        implements ViewPager.OnPageChangeListener, OnDismissCallback, XListView.IXListViewListener, SearchPopupWindow.OnSearchT5PopupWindowClickListener {
    private static String TAG = MainFragmentHome.class.getSimpleName();
    private GestureDetector gesture;
    @ViewInject(R.id.one_view)
    public MyViewPagerEx mViewPager;
    /**
     * Set in onViewCreated to the fragment whose view was created last; it stays null until a view
     * has been created.
     */
    public static MainFragmentHome instance;
    private Handler mHandler;
    private NewsFragmentPagerAdapter myAdapter;
    @ViewInject(R.id.view_bottom_line)
    private View view_bottom_line;
    @ViewInject(R.id.main_top)
    public Title main_top;

    @ViewInject(R.id.rlbiaoti)
    public RelativeLayout rlbiaoti;
    /**
     * One page per saved navigation entry, in the same order as glzcModelsArray and the tab bar
     * children; each rebuild replaces it with a new list object.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab index that initTab marks as selected; nothing here assigns it again, so the first tab
     * starts out selected.
     */
    private int columnSelectIndex = 0;
    /**
     * Tab models appended by fillAdapterData; it only grows, so it must be cleared before a
     * refill, as RefreshTopBars does, or tabs would repeat.
     */
    private ArrayList<AK_GlzcModels> glzcModelsArray = new ArrayList<>();
    private AK_AssistanceBean[] advBeans = null;
    /**
     * Holds the title_now entry, which is written for each type 1 entry while pages are built.
     */
    private Map<String, String> map = new HashMap<>();

    @ViewInject(R.id.hscrolltopbar)
    private HorizontalScrollView hscrolltopbar;
    @ViewInject(R.id.linearlayout_radiogroup)
    private LinearLayout linearlayout_radiogroup;
    @ViewInject(R.id.linearlayout_container)
    private LinearLayout linearlayout_container;
    /**
     * Looked up by hand in onViewCreated rather than injected like the other views.
     */
    private ImageView btn_add_menu;
    @ViewInject(R.id.imageview_topline)
    private ImageView imageview_topline;
    /**
     * True while the selected page is a MainFragmentNewsV4; selectTab sets it and clears it.
     */
    public boolean v4Selected = false;

    public int position = 0;

    public MainFragmentHome() {

    }

    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
        }
    }

    @Override
    public void onRefresh() {
        // Waits two seconds on mHandler, then stores the current time as month-day hour:minute in
        // the default locale as the last refresh time, then calls onLoad.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(getActivity().getApplicationContext(), sdf.format(new Date()));
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Same two-second delay as onRefresh, but no refresh time is recorded.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
            }
        }, 2000);
    }

    /**
     * Rebuilds tabs and pages from the saved navigation data. The bar and the model list are
     * cleared first because fillAdapterData and initTab only append. initTabView2 then rebuilds
     * the pages but keeps the current selection rather than jumping to page 0.
     */
    public void RefreshTopBars() {
        linearlayout_radiogroup.removeAllViews();//清空头部导航栏
        glzcModelsArray.clear();

        fillAdapterData();
        initTab();
        initTabView2();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView fills glzcModelsArray through fillAdapterData, and initTabView then reads that
        // list by index, so this order must hold.
        initView();
        initTabView();
        instance = this;
        btn_add_menu = (ImageView) view.findViewById(R.id.btn_add_menu);
        // Opens SetupOrder with the name of the column on the current page, read from
        // glzcModelsArray at the pager's current index; this relies on pages and models sharing
        // positions.
        btn_add_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopVideo();
                Intent mIntent = new Intent(getActivity(), SetupOrder.class);
                int currentindex = mViewPager.getCurrentItem();
                for (int i = 0; i < glzcModelsArray.size(); i++) {

                }
                mIntent.putExtra("currenitem", glzcModelsArray.get(currentindex).getName());
                startActivity(mIntent);
            }
        });

        // Opens the search popup; unlike the right-button listener set in initView, this one does
        // not call stopVideo first.
        main_top.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSearchT5PopupWindow();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化顶部标题栏
     */
    private void initView() {

        // Video is stopped before anything else happens.
        main_top.setLeftOnClickListener(new View.OnClickListener() { //主界面顶部左上角开启地图界面的点击事件

            @Override
            public void onClick(View v) {
                stopVideo();

                //判断权限：
                List<PermissionItem> permissions = new ArrayList<>();
                permissions.add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, "网络定位", R.drawable.permission_ic_camera));
                permissions.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "GPS定位", R.drawable.permission_ic_camera));
                permissions.add(new PermissionItem(Manifest.permission.ACCESS_WIFI_STATE, "WIFI定位", R.drawable.permission_ic_camera));
                permissions.add(new PermissionItem(Manifest.permission.CHANGE_WIFI_STATE, "WIFI定位", R.drawable.permission_ic_camera));
                // The map screen is started only from onFinish, after HiPermission's
                // multi-permission check; onClose only shows a toast saying the map cannot work
                // without the permissions, and the per-permission callbacks do nothing.
                HiPermission.create(getActivity())
                        .permissions(permissions)
                        .checkMutiPermission(new PermissionCallback() {
                            @Override
                            public void onClose() {
                                Toast.makeText(getActivity(),
                                        "没有权限无法使用地图功能!", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onFinish() {
                                Intent mIntent = new Intent(getActivity(), NewsMapActivity.class);
                                Bundle mBundle = new Bundle();
                                // The bundle carries the MACRO.NORMAL_OBJ key with a null value.
                                mBundle.putSerializable(MACRO.NORMAL_OBJ, null);
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);

                            }

                            @Override
                            public void onDeny(String permission, int position) {
                            }

                            @Override
                            public void onGuarantee(String permission, int position) {

                            }
                        });

            }

        });
        main_top.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopVideo();
                showSearchT5PopupWindow();
            }


        });
        // Turns the right text view into a square search icon whose sides are
        // LocalDisplay.dp2px(30).
        main_top.getmRightTextView().setBackgroundResource(R.mipmap.sx_title_right_search);
        main_top.getmRightTextView().getLayoutParams().height = LocalDisplay.dp2px(30);
        main_top.getmRightTextView().getLayoutParams().width = LocalDisplay.dp2px(30);
        main_top.getmRightTextView().setVisibility(View.VISIBLE);

        // Loads the tab models here, so they exist before onViewCreated calls initTabView.
        fillAdapterData();
    }

    /**
     * Static, so it can be called without a home fragment. It reaches the players only through the
     * static instance fields of MainFragmentNewsV4 and MainFragmentNewsV5, and each step is
     * skipped when the instance or its player is null.
     */
    public static void stopVideo() {//销毁VIDEOVIEW
        if (MainFragmentNewsV4.instance != null) {
            if (MainFragmentNewsV4.instance.player != null) {
                MainFragmentNewsV4.instance.player.stop();
                MainFragmentNewsV4.instance.player.release();
                MainFragmentNewsV4.instance.player.play("");
            }
        }
        if (MainFragmentNewsV5.instance != null) {//停止第一个视频的播放
            if (MainFragmentNewsV5.instance.mp != null) {
                MainFragmentNewsV5.instance.mp.stopPlayback();
            }
        }
    }

    /**
     * Shows a full-screen search popup anchored on the top line image and routes its clicks to
     * onSearchT5Click, which does nothing here.
     */
    public void showSearchT5PopupWindow() {
        SearchPopupWindow mSearchPopupWindow = new SearchPopupWindow(getActivity());
        mSearchPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mSearchPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mSearchPopupWindow.setOnSearchPopupWindowClickListener(this);
        mSearchPopupWindow.showPopup(imageview_topline);
    }

    @Override
    public void onSearchT5Click(View v) {
    }



    /**
     * With ischeck true the whole bar is rebuilt and classid is ignored. Otherwise "0" goes
     * straight to the first page, and a blank classid does nothing. Any other value is matched
     * against tab titles, ignoring case; the match is selected and clicked, or the first tab if
     * nothing matches. Example: with tabs A, B and C, classid "b" selects and clicks tab 1.
     */
    public void setcurrentItem(String classid,boolean ischeck){
        if (ischeck){
            RefreshTopBars();
        }else {
            if ("0".equals(classid)) {
                selectTab(0);
                mViewPager.setCurrentItem(0);
                return;
            }
            if (!StringUtils.isBlank(classid)) {
                boolean selected = false;
                for (int i = 0; i < linearlayout_radiogroup.getChildCount(); i++) {
                    TextView targettext = (TextView) linearlayout_radiogroup.getChildAt(i);

                    if (classid.equalsIgnoreCase(targettext.getText().toString())) {
                        selected = true;
                        selectTab(i);
                        // performClick runs the tab's listener from initTab, which looks the page
                        // up by title and moves the pager.
                        targettext.performClick();
                        break;
                    }
                }

                if (!selected) {
                    TextView targettext = (TextView) linearlayout_radiogroup.getChildAt(0);
                    selectTab(0);
                    targettext.performClick();
                }
            }
        }
    }


    /**
     * Appends one tab model per saved navigation entry, in saved order, without clearing first.
     * The saved object is read from the top_menu_key_old preference and cast to BL_DaoHang. Type 6
     * entries take their link from getUrl and all other types from getServer_addr; every model
     * gets the same background and icon.
     */
    private void fillAdapterData() {
        BL_DaoHang oldDaoHang = null;
        Object oldTabObj = SharedPreferenceUtil.get("top_menu_key_old", "top_old_value_key");//读取首页导航
        if (oldTabObj != null) {
            oldDaoHang = (BL_DaoHang) oldTabObj;
        }
        for (int index = 0; index < oldDaoHang.getData().size(); index++) {

            if (oldDaoHang.getData().get(index).getType()==6){
                glzcModelsArray.add(new AK_GlzcModels().setModelType(oldDaoHang.getData().get(index).getType()).
                        setUrl(oldDaoHang.getData().get(index).getUrl()).setBackBg(R.drawable.glzc_corners_bg_2).setIcon(R.mipmap.btn_main_play).
                        setName(oldDaoHang.getData().get(index).getName()));
            }else {
                glzcModelsArray.add(new AK_GlzcModels().setModelType(oldDaoHang.getData().get(index).getType()).
                        setUrl(oldDaoHang.getData().get(index).getServer_addr()).setBackBg(R.drawable.glzc_corners_bg_2).setIcon(R.mipmap.btn_main_play).
                        setName(oldDaoHang.getData().get(index).getName()));
            }

        }

    }

    /**
     * Rebuilds the pager pages from the saved navigation data after the tab bar was refreshed,
     * with the same type-to-page mapping as initTabView; unlike it, it does not reset the
     * selection to page 0.
     */
    public void initTabView2() {
        // The adapter built below keeps a reference to the new list, so later clears through the
        // adapter empty this same list.
        fragmentList.clear();
        fragmentList = new ArrayList<>();

        BL_DaoHang oldDaoHang = null;
        Object oldTabObj = SharedPreferenceUtil.get("top_menu_key_old", "top_old_value_key");//读取首页导航
        if (oldTabObj != null) {
            oldDaoHang = (BL_DaoHang) oldTabObj;
        }
        // Types 1, 3, 4, 5, 6, 7 and 10 each get their own page class. Any other type, such as 2
        // or 8, falls back to MainFragmentNewsV1, as type 1 does.
        if (oldDaoHang.getData().size() > 0) {//按导航数据的顺序填充fragment
            for (int index = 0; index < oldDaoHang.getData().size(); index++) {
                if (oldDaoHang.getData().get(index).getType() == 1) {
                    if (oldDaoHang.getData().get(index).getIndex() == 1) {
                        map.put("title_now", "推荐");
                    } else {
                        map.put("title_now", "null");
                    }

                    MainFragmentNewsV1 fg1 = new MainFragmentNewsV1();
                    // Pages are matched to tab models by the same index, so fillAdapterData must
                    // have run on the same saved data first, or get(index) can go past the end of
                    // glzcModelsArray.
                    fg1.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg1);
                }

                else if (oldDaoHang.getData().get(index).getType() == 3) {
                    MainFragmentNewsV3 fg3 = new MainFragmentNewsV3();
                    fg3.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg3);
                } else if (oldDaoHang.getData().get(index).getType() == 4) {
                    MainFragmentNewsV4 fg4 = new MainFragmentNewsV4();
                    fg4.setAk_glzcModels(glzcModelsArray.get(index));

                    fragmentList.add(fg4);
                } else if (oldDaoHang.getData().get(index).getType() == 5) {
                    MainFragmentNewsV5 fg5 = new MainFragmentNewsV5();

                    fg5.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg5);
                }

                else if (oldDaoHang.getData().get(index).getType() == 6) {
                    MainFragmentNewsV6 fg6 = new MainFragmentNewsV6();

                    fg6.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg6);
                }
                else if (oldDaoHang.getData().get(index).getType() == 7) {
                    MainFragmentNewsV7 fg7 = new MainFragmentNewsV7();

                    fg7.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg7);
                }
                else if (oldDaoHang.getData().get(index).getType() == 10) {
                    MainFragmentNewsV10 fg10 = new MainFragmentNewsV10();

                    fg10.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg10);
                }
                else {
                    MainFragmentNewsV1 fg1 = new MainFragmentNewsV1();
                    fg1.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg1);
                }
            }
        }

        // Old page views are removed, and the old adapter's list is emptied, before the new
        // adapter is set.
        mViewPager.removeAllViews();//清除原先主界面fragment视图
        if (myAdapter != null) {

            myAdapter.clear();

        }
        // getItem and getCount read the fragmentList field directly. destroyItem is empty, so the
        // superclass never removes pages that leave the offscreen range.
        myAdapter = new NewsFragmentPagerAdapter(getFragmentManager(), fragmentList) {
            @Override
            public Fragment getItem(int arg0) {
                Log.e("FFG", String.valueOf(arg0));
                return fragmentList.get(arg0);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };
        mViewPager.setAdapter(myAdapter);
        // Keeps six pages on each side of the current one alive. With seven or fewer columns every
        // page stays created; for example, from page 0 pages 1 to 6 are all retained.
        mViewPager.setOffscreenPageLimit(6);

        // Asks the parent not to intercept touches so horizontal swipes reach the pager; returning
        // false still lets the pager handle the event.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // A swipe to a page selects the matching tab through selectTab, which also switches video
        // playback for that page's type.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.e("ooooo", String.valueOf(position));
                mViewPager.setCurrentItem(position);
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

                mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    /**
     * Builds the tab bar, then one page per saved entry with the same type mapping as
     * initTabView2, and shows page 0. It reads glzcModelsArray by index, so fillAdapterData must
     * already have filled it from the same saved data, as initView does.
     */
    public void initTabView() {

        initTab();
        fragmentList.clear();
        fragmentList = new ArrayList<>();

        BL_DaoHang oldDaoHang = null;
        Object oldTabObj = SharedPreferenceUtil.get("top_menu_key_old", "top_old_value_key");//读取首页导航
        if (oldTabObj != null) {
            oldDaoHang = (BL_DaoHang) oldTabObj;
        }
        // Same type-to-page mapping as initTabView2; keep both in step when adding a type.
        if (oldDaoHang.getData().size() > 0) {//按导航数据的顺序填充fragment
            for (int index = 0; index < oldDaoHang.getData().size(); index++) {
                if (oldDaoHang.getData().get(index).getType() == 1) {
                    if (oldDaoHang.getData().get(index).getIndex() == 1) {
                        map.put("title_now", "推荐");
                    } else {
                        map.put("title_now", "null");
                    }

                    MainFragmentNewsV1 fg1 = new MainFragmentNewsV1();
                    fg1.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg1);
                }

                else if (oldDaoHang.getData().get(index).getType() == 3) {
                    MainFragmentNewsV3 fg3 = new MainFragmentNewsV3();
                    fg3.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg3);
                } else if (oldDaoHang.getData().get(index).getType() == 4) {
                    MainFragmentNewsV4 fg4 = new MainFragmentNewsV4();
                    fg4.setAk_glzcModels(glzcModelsArray.get(index));

                    fragmentList.add(fg4);
                } else if (oldDaoHang.getData().get(index).getType() == 5) {
                    MainFragmentNewsV5 fg5 = new MainFragmentNewsV5();

                    fg5.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg5);
                }

                else if (oldDaoHang.getData().get(index).getType() == 6) {
                    MainFragmentNewsV6 fg6 = new MainFragmentNewsV6();

                    fg6.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg6);
                }
                else if (oldDaoHang.getData().get(index).getType() == 7) {
                    MainFragmentNewsV7 fg7 = new MainFragmentNewsV7();

                    fg7.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg7);
                }

                else if (oldDaoHang.getData().get(index).getType() == 10) {
                    MainFragmentNewsV10 fg10 = new MainFragmentNewsV10();

                    fg10.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg10);
                }
                else {
                    MainFragmentNewsV1 fg1 = new MainFragmentNewsV1();
                    fg1.setAk_glzcModels(glzcModelsArray.get(index));
                    fragmentList.add(fg1);
                }
            }
        }

        mViewPager.removeAllViews();//清除原先主界面fragment视图
        if (myAdapter != null) {
            myAdapter.clear();
        }
        myAdapter = new NewsFragmentPagerAdapter(getFragmentManager(), fragmentList) {
            @Override
            public Fragment getItem(int arg0) {

                return fragmentList.get(arg0);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };
        // No offscreen page limit is set here, unlike in initTabView2, so the pager's default
        // applies.
        mViewPager.setAdapter(myAdapter);
        // Selects the first tab and page explicitly; selectTab also sets video state for the first
        // page's type.
        selectTab(0);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    /**
     * 设置主页默认选择项
     *
     * @param index
     */
    public void switchTab(int index) {
        // Switches to a single-column view. The tab bar and its underline are hidden, the
        // container is shown, the pager is put into view-touch mode, and the title is set to that
        // column's name with a back icon on the left. Appending "" turns a null name into the text
        // "null".
        selectTab(index);
        mViewPager.setCurrentItem(index);

        linearlayout_container.setVisibility(View.VISIBLE);
        mViewPager.setViewTouchMode(true);
        linearlayout_radiogroup.setVisibility(View.GONE);
        view_bottom_line.setVisibility(View.GONE);
        main_top.setLeftBtnImg(R.mipmap.fh);
        main_top.setTitle(glzcModelsArray.get(index).getName() + "");
    }

    /**
     * 选中指定tab，并按所选页面切换视频的播放状态
     */
    public void selectTab(int tab_position) {
        // Walks every tab, but only the one at tab_position changes video state, and each tab's
        // selected flag is set to whether it is that tab. fragmentList is indexed with the tab
        // index, so it needs at least as many entries as the bar has tabs.
        for (int i = 0; i < linearlayout_radiogroup.getChildCount(); i++) {
            View mView = linearlayout_radiogroup.getChildAt(i);
            if (i == tab_position) {

                // A V4 page stops V5 playback and starts the V4 player, first loading its videourl
                // when that is neither null nor empty.
                if (fragmentList.get(tab_position) instanceof MainFragmentNewsV4) {
                    if (MainFragmentNewsV5.instance != null) {
                        if (MainFragmentNewsV5.instance.mp != null) {
                            MainFragmentNewsV5.instance.mp.stopPlayback();
                        }
                    }
                    if (MainFragmentNewsV4.instance != null) {
                        if (MainFragmentNewsV4.instance.player != null) {//播放视频
                            if (MainFragmentNewsV4.instance.videourl != null && !MainFragmentNewsV4.instance.videourl.equals("")) {
                                MainFragmentNewsV4.instance.player.play(MainFragmentNewsV4.instance.videourl);
                            }
                            MainFragmentNewsV4.instance.player.start();
                        }
                    }
                    v4Selected = true;
                } else if (fragmentList.get(tab_position) instanceof MainFragmentNewsV5) {
                    if (MainFragmentNewsV4.instance != null) {
                        if (MainFragmentNewsV4.instance.player != null) {
                            MainFragmentNewsV4.instance.player.stop();
                            MainFragmentNewsV4.instance.player.onDestroy();
                            MainFragmentNewsV4.instance.player.pause();
                        }
                    }
                    if (MainFragmentNewsV5.instance != null) {//播放第一个视频
                        MainFragmentNewsV5.instance.play(0);
                    }

                    v4Selected = false;
                } else {
                    if (MainFragmentNewsV5.instance != null) {
                        if (MainFragmentNewsV5.instance.mp != null) {
                            MainFragmentNewsV5.instance.mp.stopPlayback();
                        }
                    }
                    if (MainFragmentNewsV4.instance != null) {
                        if (MainFragmentNewsV4.instance.player != null) {
                            MainFragmentNewsV4.instance.player.stop();
                            MainFragmentNewsV4.instance.player.onDestroy();
                            MainFragmentNewsV4.instance.player.play("");
                        }
                    }

                    v4Selected = false;
                }
            }
            View childview = linearlayout_radiogroup.getChildAt(i);
            childview.setSelected(i == tab_position);
        }
    }

    /**
     * Appends one TextView per model to the tab bar, using the model index as its view id and the
     * model name as its text. It never clears the bar, so callers clear it first when rebuilding.
     */
    public void initTab() {
        for (int index = 0; index < glzcModelsArray.size(); index++) {
            LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // The margins of 15 and padding of 5 are raw pixels, not dp, so tab spacing changes
            // with screen density.
            mLayoutParam.leftMargin = 15;
            mLayoutParam.rightMargin = 15;
            mLayoutParam.gravity = Gravity.CENTER;

            TextView tabTextView = new TextView(getActivity());
            tabTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
            tabTextView.setGravity(Gravity.CENTER);
            tabTextView.setPadding(5, 5, 5, 5);
            tabTextView.setId(index);
            tabTextView.setText(glzcModelsArray.get(index).getName());
            tabTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == index) {
                tabTextView.setSelected(true);
            }
            // The clicked tab finds its page from its title through ConvertPosEX rather than its
            // own position, and every other tab is deselected.
            tabTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < linearlayout_radiogroup.getChildCount(); i++) {
                        View localView = linearlayout_radiogroup.getChildAt(i);
                        if (localView == v) {
                            TextView textView = (TextView) linearlayout_radiogroup.getChildAt(i);
                            int pos = ConvertPosEX(textView.getText().toString());
                            mViewPager.setCurrentItem(pos);
                            localView.setSelected(true);
                            // Scrolls the bar only when its measured width is larger than its
                            // laid-out width. Taps on the fourth tab or later move focus right and
                            // earlier tabs move it left; for example, i = 3 scrolls right and i =
                            // 2 scrolls left.
                            if (hscrolltopbar.getMeasuredWidth() - hscrolltopbar.getWidth() > 0) {
                                hscrolltopbar.arrowScroll(i >= 3 ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
                            }

                        } else {
                            localView.setSelected(false);
                        }

                    }
                }
            });
            linearlayout_radiogroup.addView(tabTextView, index, mLayoutParam);
        }
        linearlayout_radiogroup.setGravity(Gravity.CENTER);
    }


    /**
     * 根据栏目名称查找对应的页码
     */
    private int ConvertPosEX(String name) {
        int p = 0;
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            if (glzcModelsArray.get(i).getName().equalsIgnoreCase(name)) {
                p = i;
                break;
            }
        }
        return p;
    }

    /**
     * Page changes are handled by the anonymous listeners set in initTabView and initTabView2; the
     * fragment's own callbacks do nothing.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
    }


    /**
     * Pager adapter over a fragment list it holds by reference. getItemPosition returns
     * POSITION_NONE, so notifyDataSetChanged makes the pager drop and recreate every page.
     */
    private class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        /**
         * Removes the current fragments from the manager in one committed transaction, runs it at
         * once with executePendingTransactions, then swaps in the new list and refreshes the
         * pager.
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();

            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Empties the list object the adapter was built with, which is the same object the caller
         * passed in.
         */
        public void clear() {
            this.fragments.clear();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    /**
     * Static and returns true for every key without touching any state.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * List adapter that shows each container entity in a MainFragmentHome_Item view.
     */
    private class MyAdapter extends ArrayAdapter<AK_GlzcModelsContainer_Entity> {
        private Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is made only when none is given for reuse; either way its content is
            // set for this position, so a recycled view never keeps an old entity.
            if (convertView == null) {
                convertView = new MainFragmentHome_Item(MainFragmentHome.this);
                ((MainFragmentHome_Item) convertView).setContent(getItem(position));
            } else {
                ((MainFragmentHome_Item) convertView).setContent(getItem(position));
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Treats a horizontal fling of more than 120 pixels at a speed above 200 as handled, in either
     * direction. onDown returns true so the detector keeps tracking until the fling. Example: a
     * fling from x=300 to x=150 at 250 pixels per second returns true.
     */
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {

                return true;
            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                return true;
            }

            return false;
        }
    }


    private void onLoad() {

    }
}
