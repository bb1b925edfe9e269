/*
 * Shows a banner carousel of revelation items above a tab pager of columns, under a header that
 * moves up as the current tab's list scrolls. onViewCreated sets up the header sizes and then
 * starts two HTTP GETs: the banner request fills the static datas and viewList, and the columns
 * request builds the tab adapter and the banner adapter through initUI. Either response may arrive
 * first, so each one checks what the other has already set up. Tab fragments report list scrolling
 * through onScroll, which moves the header. Page changes send the header's visible height back to
 * the target tab through adjustScroll.
 */
package cn.misaza.sxgd.fragment;

import Bean.getblfl_Result;
import Bean.getblgg_Result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.BrowserScreenActivity;
import cn.misaza.sxgd.activity.LoginInputActivity;
import cn.misaza.sxgd.activity.MyRevelationActivity;
import cn.misaza.sxgd.activity.UserBindTelInput;
import cn.misaza.sxgd.activity.WriteRevelationActivityV2;
import cn.misaza.sxgd.adapter.PublicPagerAdapter;

import com.alibaba.fastjson.JSON;
import com.astuetz.PagerSlidingTabStrip;
import com.kmshack.newsstand.ScrollTabHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.WindowUtils;

import widget.CustomAlertDialog;
import widget.Title;

@ContentView(R.layout.activity_main_fgt_revelation)
@SuppressLint("NewApi")
public class MainFragmentRevelation extends BaseFragment implements ScrollTabHolder, ViewPager.OnPageChangeListener {
    /**
     * When true (before Honeycomb), the header is moved with scrollTo and the offset is kept in
     * mLastY; otherwise it is moved with setTranslationY and the offset is read back from the
     * view.
     */
    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    private static String TAG = "MainFragmentRevelation";

    @ViewInject(R.id.main_top)
    private Title main_top;

    private PagerAdapter mPagerAdapter;
    @ViewInject(R.id.header)
    private View mHeader;
    @ViewInject(R.id.info)
    private TextView info;
    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private int mMinHeaderHeight;
    @ViewInject(R.id.pager)
    private ViewPager mViewPager;
    private int mHeaderHeight;
    /**
     * Lowest allowed header translation, the negative of mMinHeaderHeight, so the header never
     * moves up by more than that many pixels.
     */
    private int mMinHeaderTranslation;
    /**
     * Header offset for the scrollTo path, kept between 0 and mMinHeaderHeight by onScroll.
     */
    private int mLastY;

    @ViewInject(R.id.baoliao_banner)
    private ViewPager baoliaoBanner;

    @ViewInject(R.id.banner_title)
    private TextView bannerTitle;

    @ViewInject(R.id.banner_position)
    private TextView bannerPosition;

    /**
     * One inflated image view per banner item, filled by initData; the same list object is given
     * to publicPagerAdapter.
     */
    private List<View> viewList = new ArrayList<>();
    private PublicPagerAdapter publicPagerAdapter;

    public MainFragmentRevelation() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The popup is dismissed on every view creation, and a failure there is only logged so
        // that setup still goes on.
        try {
            WindowUtils.hidePopupWindow();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // initView must run first so that the header dimensions are set before any scroll events.
        // The two requests run at the same time, and their callbacks can complete in either order.
        initView();
        initData();
        getColumns();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    private void initView() {

        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty "state" value in the "user" preferences counts as logged out and opens
                // the login screen; any other value opens the user's own revelations.
                SharedPreferences user = getActivity().getSharedPreferences(
                        "user", Context.MODE_PRIVATE);
                if (user.getString("state", "").equals("")) {
                    startActivity(new Intent(getActivity(), LoginInputActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), MyRevelationActivity.class));
                }
            }
        });


        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // For example, a min_header_height of 120px gives a translation floor of -120, so the
        // header can slide up at most 120px.
        mMinHeaderTranslation = -mMinHeaderHeight;
    }

    private void initUI(List<getblfl_Result> columns) {

        // Passing this fragment as the listener lets each tab fragment report its list scrolling
        // back to onScroll.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), columns);
        mPagerAdapter.setTabHolderScrollingContent(this);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerSlidingTabStrip.setShouldExpand(true);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // The listener is set on the tab strip, which forwards the ViewPager's page events, so
        // onPageScrolled and onPageSelected below receive them.
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        mPagerSlidingTabStrip.setTextColor(Color.rgb(214,47,47));
        mPagerSlidingTabStrip.setIndicatorColor(Color.rgb(214,47,47));

        mLastY = 0;


        publicPagerAdapter = new PublicPagerAdapter(viewList);
        baoliaoBanner.setAdapter(publicPagerAdapter);
        baoliaoBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is built from the item's px field plus one, not from the page
                // position: px 2 with 5 items shows "3/5".
                String current = (datas.get(position).getPx()+1) + "/" + datas.size();
                bannerTitle.setText("" + datas.get(position).getTitle());
                bannerPosition.setText("" + current);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener always returns false, so the ViewPager still gets every event and swiping
        // works; the listener only decides whether a lift counts as a tap.
        baoliaoBanner.setOnTouchListener(new View.OnTouchListener() {
            float x = 0, y = 0;
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            int mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
            // 0 = tap, 1/-1 = drag in progress / swipe
            int flag = 0;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flag = 0;
                        x = event.getX();
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a lift whose last move stayed within the slope limits, or a lift
                        // with no move at all, opens the current banner's link.
                        if (flag == 0 && !datas.isEmpty()) {

                          int index =  baoliaoBanner.getCurrentItem();


                            // URLs of three characters or fewer after trimming open nothing.
                            if(datas.get(index).getUrl().trim().length()>3) {
                                Intent intentBrowserScreen = new Intent(getActivity(), BrowserScreenActivity.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("nexturl", "" + datas.get(index).getUrl()); //链接
                                bundle.putString("browser_title", "" + datas.get(index).getTitle());
                                intentBrowserScreen.putExtras(bundle);
                                startActivity(intentBrowserScreen);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move event sets flag again from the distance to the down point.
                        // With a slop of 16px, dx 10 and dy 4 stays a tap (0), while dx 20, or dx
                        // 3 with dy 9, marks a drag (-1).
                        float xx = Math.abs(event.getX() - x);
                        float yy = Math.abs(event.getY() - y);
                        flag = 1;
                        if (xx >= mTouchSlop || xx < yy) {
                            flag = -1;
                        } else {
                            flag = 0;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Static, so this list is shared by every instance of this fragment, and each banner response
     * replaces it.
     */
    private static List<getblgg_Result> datas = new ArrayList<getblgg_Result>();

    public void initData() {
        RequestParams params = new RequestParams("https://api.news.example/api/getblgg.php");
        params.setHeader("User-Agent", "sxgd");

        // Both requests show the progress indicator, and each path ends in hideProgress, including
        // onFinished.
        showProgress();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                getblgg_Result bljsResult = JSON.parseObject(result, getblgg_Result.class);

                datas.clear();
                // The reference is swapped for the parsed list, so the listeners above read the
                // new data from the next event onward.
                datas = bljsResult.getData();

                viewList.clear();


                // The first banner is shown right away because onPageSelected does not fire for
                // the starting page; an empty data list leaves both empty.
                if (!datas.isEmpty()) {
                    bannerTitle.setText(bljsResult.getData().get(0).getTitle());
                    bannerPosition.setText("1/" + bljsResult.getData().size());
                }

                // The images are bound by xUtils as each item is inflated, and viewList keeps the
                // items in the order of the response.
                for (getblgg_Result data : bljsResult.getData()) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_public_img, null);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    x.image().bind(img, data.getPic());
                    viewList.add(view);
                }
                // The adapter gets the same list object that was just filled, then is told to
                // redraw; before the columns arrive there is no adapter yet, and initUI hands it this list.
                if (publicPagerAdapter != null) {
                    publicPagerAdapter.viewList = viewList;
                    publicPagerAdapter.notifyDataSetChanged();
                }
                hideProgress();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("zxf", ex.getMessage());
                hideProgress();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("zxf", cex.getMessage());
                hideProgress();
            }

            @Override
            public void onFinished() {
                hideProgress();
            }
        });


    }


    public void getColumns() {
        // The response's data list gives one tab per column, titled by its bltype and keyed by its
        // id.
        RequestParams params = new RequestParams("https://api.news.example/api/getblfl.php");
        params.setHeader("User-Agent", "sxgd");

        showProgress();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                getblfl_Result resultMod = JSON.parseObject(result, getblfl_Result.class);


                // The tabs and the banner adapter are set up only after the columns arrive; banner
                // data that came back first is already in viewList.
                initUI(resultMod.getData());

                hideProgress();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("zxf", ex.getMessage());
                hideProgress();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("zxf", cex.getMessage());
                hideProgress();
            }

            @Override
            public void onFinished() {
                hideProgress();
            }
        });


    }


    /**
     * Estimates how far a list has scrolled, assuming that all rows are as tall as the first
     * visible child. For example, at first visible position 2 with a row height of 100, a top of
     * -30 and a header of 300, the result is 30 + 200 + 300 = 530. At position 0 the result is
     * just -top.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * Limits value to the range from min to max: clamp(5, 0, 3) gives 3, and clamp(-1, 0, 3) gives
     * 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    /**
     * This fragment only sends header offsets to its tabs, so it ignores offsets sent to itself.
     */
    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset is above zero only while two pages are partly in view, so the page being
        // pulled in is aligned with the header before it settles.
        if (positionOffsetPixels > 0) {
            int currentItem = mViewPager.getCurrentItem();

            SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
            ScrollTabHolder currentHolder;

            // While dragging, position is the left one of the two pages in view. If it is below
            // the current item the user is pulling in the left page, otherwise the right one at
            // position + 1. Holders are stored under their page position; a page that was not
            // made by getItem here has none.
            if (position < currentItem) {
                currentHolder = scrollTabHolders.get(position);
            } else {
                currentHolder = scrollTabHolders.get(position + 1);
            }
            if (currentHolder == null) {
                return;
            }

            // mLastY is how far the header has been scrolled up, so the height minus mLastY is the
            // part still on screen.
            if (NEEDS_PROXY) {
                currentHolder.adjustScroll(mHeader.getHeight() - mLastY);
                mHeader.postInvalidate();
            } else {
                // For example, a 400px header at translation -120 shows 280px, and the incoming
                // list is asked to scroll to match.
                currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()));
            }

        }
    }

    @Override
    public void onPageSelected(int position) {
        // The holder stored under this page position; a page with none is left as it is.
        ScrollTabHolder currentHolder = mPagerAdapter.getScrollTabHolders().get(position);

        if (currentHolder != null) {
            if (NEEDS_PROXY) {
                currentHolder.adjustScroll(mHeader.getHeight() - mLastY);
                mHeader.postInvalidate();
            } else {
                // As in onPageScrolled: the header's visible height, not the page index.
                currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only the page currently shown may move the header, because hidden tabs can still send scroll
     * events.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        if (mViewPager.getCurrentItem() == pagePosition) {
            int scrollY = getScrollY(view);
            if (NEEDS_PROXY) {
                // This works out to min(scrollY, mMinHeaderHeight): a scrollY of 80 with a minimum
                // of 200 gives 80, and a scrollY of 500 gives 200.
                mLastY = -Math.max(-scrollY, mMinHeaderTranslation);
                info.setText(String.valueOf(scrollY));

                mHeader.scrollTo(0, mLastY);
                mHeader.postInvalidate();
            } else {
                // The same bound in translation form: a scrollY of 80 gives -80, and a scrollY of
                // 500 stops at -200.
                mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
            }
        }
    }

    @Event(value = R.id.baoliao_write, type = View.OnClickListener.class)
    private void onWriteBaoliaoClick(View view) {
        // Writing a revelation needs a logged-in user with an id above zero and a bound phone
        // number. A missing user opens login, and a missing or empty phone number opens the
        // binding prompt.
        if (App.instance.user != null && App.instance.user.getUserid() > 0) {
            if (App.instance.user.getTel() == null || App.instance.user.getTel().equals("")) {
                // The positive button has an empty handler, and the negative button opens phone
                // binding.
                new widget.CustomAlertDialog(getContext()).builder()
                        .setMsg("报料请先绑定手机号码")
                        .setPositiveButton("暂不报料", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setNegativeButton("去绑定",new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {
                                //跳到绑定页面UserBindTelInput
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), UserBindTelInput.class);
                                getActivity().startActivity(intent);
                            }
                        })
                        .show();
            }else{
                Intent intent = new Intent();
                intent.setClass(getActivity(), WriteRevelationActivityV2.class);
                startActivity(intent);
            }
        } else {
            startActivity(new Intent(getActivity(), LoginInputActivity.class));
        }
    }


    /**
     * Builds one MainFragmentRevelationTn per column and records each one under its page position,
     * so the page listeners can find it.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private ScrollTabHolder mListener;
        List<getblfl_Result> datas = new ArrayList<getblfl_Result>();
        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

        public PagerAdapter(FragmentManager fm, List<getblfl_Result> datas) {
            super(fm);
            this.datas = datas;
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        }

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return datas.get(position).getBltype();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for pages that the FragmentManager does not
            // already hold, so a page that it restores has no entry in mScrollTabHolders. This is
            // why the page listeners check for null.
            ScrollTabHolderFragment fragment = MainFragmentRevelationTn.newInstance(position, datas.get(position).getId());
            mScrollTabHolders.put(position, fragment);
            if (mListener != null) {
                fragment.setScrollTabHolder(mListener);
            }
            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The popup is dismissed again each time the fragment returns to the foreground, and a
            // failure is only logged.
            WindowUtils.hidePopupWindow();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
