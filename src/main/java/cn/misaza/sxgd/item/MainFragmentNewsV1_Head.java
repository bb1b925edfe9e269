/*
 * Shows a news banner at the head of a list: it posts a banner request, turns each returned item
 * into an image page and starts auto-scrolling. advBeans and viewList are shared by the network
 * callback, the page listener and the touch listener, in the same item order, so pager position i
 * always means getData().get(i). init must run initData before initUI. The reply arrives in an
 * asynchronous callback, and by then initUI has already created publicPagerAdapter. A tap on a
 * page opens one of two detail screens, chosen by the item's lx value.
 */
package cn.misaza.sxgd.item;

import Bean.AK_AssistanceBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.MainNews3Activity;
import cn.misaza.sxgd.activity.MainNewsActivity;
import cn.misaza.sxgd.adapter.PublicPagerAdapter;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.ViewPagerHeadHelper;

public class MainFragmentNewsV1_Head extends RelativeLayout {
    private String tag = MainFragmentNewsV1_Head.class.getSimpleName();

    /**
     * Kept as an Activity because it starts the detail activities and is the Glide lifecycle
     * owner.
     */
    private Activity context = null;
    @ViewInject(R.id.baoliao_banner)
    private ViewPager baoliaoBanner;
    @ViewInject(R.id.banner_position)
    private TextView bannerPosition;
    @ViewInject(R.id.banner_title)
    private TextView bannerTitle;

    private PublicPagerAdapter publicPagerAdapter;
    /**
     * Last parsed reply. The page listener and the tap handler index its data by pager position,
     * so it must stay in step with viewList.
     */
    private AK_AssistanceBean advBeans;
    //广告轮播的布局
    private List<View> viewList = new ArrayList<>();
    //广告轮播帮助类
    private ViewPagerHeadHelper mRollHelper;


    /**
     * The banner request is sent from inside the constructor, so the view starts loading as soon
     * as it is built.
     */
    public MainFragmentNewsV1_Head(Activity context, String url, String banid) {
        super(context);
        this.context = context;
        init(url, banid);
    }

    /**
     * Only replaces the bean. It does not rebuild viewList or notify the adapter.
     */
    public void setAdList(AK_AssistanceBean advBeans) {
        this.advBeans = advBeans;
    }

    /**
     * banid must parse as an int. Otherwise parseInt throws NumberFormatException before any
     * request is sent.
     */
    public void initData(final String url, String banid) {
        RequestParams params = new RequestParams(url);

        // The body is a single form field "json" holding an object. For example, banid "3" sends
        // banner 3 with a fixed userid of 1.
        Map map = new HashMap();
        map.put("banner", Integer.parseInt(banid));
        map.put("userid", 1);
        params.addBodyParameter("json", JSON.toJSONString(map));

        // The header carries the logged-in user's id, or "0" when no user is set.
        params.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        params.addHeader("referer", "api.news-portal.example");
        params.addHeader("User-Agent", "sxgd");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The date format lets Date fields in that pattern parse. Any parse exception is
                // caught and treated as no data.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                try {
                    advBeans = gson.fromJson(s, AK_AssistanceBean.class);
                }catch (Exception e){
                    advBeans=null;
                }
                // An empty banner list also leaves the banner as it was.
                if (advBeans == null || advBeans.getData().isEmpty())
                    return;
                // Cleared first so a repeated call replaces the pages instead of appending to
                // them.
                viewList.clear();

                // The counter starts at page one, e.g. "1/5" for five items.
                bannerPosition.setText("1/" + advBeans.getData().size());
                // Prefers sytitle and falls back to title. Appending "" makes a null title display
                // as the text null.
                String string = advBeans.getData().get(0).getSytitle() == null ? advBeans.getData().get(0).getTitle() + "" : advBeans.getData().get(0).getSytitle();
                bannerTitle.setText(string);

                // One page per item, in data order, which is what lets the listeners map pager
                // position to item.
                for (AK_AssistanceBean.Assistance h : advBeans.getData()) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_public_img, null);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    // Glide with an Activity ties the image load to that activity's lifecycle.
                    Glide.with(context).load(h.getPic()).into(img);
                    viewList.add(view);
                }
                publicPagerAdapter.viewList = viewList;
                // Required so the ViewPager asks the adapter for the new page count and pages.
                publicPagerAdapter.notifyDataSetChanged();

                //广告的切换

                mRollHelper = new ViewPagerHeadHelper(baoliaoBanner, publicPagerAdapter);
                mRollHelper.setAutoScroll(true);
                mRollHelper.autoScroll();
            }

            // Errors and cancellation are ignored: the banner stays without pages and the title
            // and counter keep their layout text.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initUI() {
        //首页广告的适配器
        publicPagerAdapter = new PublicPagerAdapter(viewList);
        baoliaoBanner.setAdapter(publicPagerAdapter);

        baoliaoBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                AK_AssistanceBean.Assistance ad = advBeans.getData().get(i);
                String string = ad.getSytitle() == null ? ad.getTitle() + "" : ad.getSytitle();
                bannerTitle.setText(string);
                // Java evaluates i+1 + "/" left to right as ((i+1) + "/"), so i = 2 with five
                // items gives "3/5", not "21/5".
                bannerPosition.setText(i+1 + "/" + advBeans.getData().size());
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Separates a tap from a swipe so that only a tap opens an item.
        baoliaoBanner.setOnTouchListener(new OnTouchListener() {
            // 0 means the gesture still counts as a tap; -1 means it moved too far.
            int touchFlag = 0;
            float x = 0;
            float y = 0;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            // Paging touch slop, in pixels scaled for the screen density.
            int mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        touchFlag = 0;
                        x = event.getX();
                        y = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float xDiff = Math.abs(event.getX() - x);
                        float yDiff = Math.abs(event.getY() - y);
                        // Distances are measured from the down point on every move, so the flag
                        // follows the latest position. With a slop of 16, dx 5 and dy 3 stay a
                        // tap, while dx 5 and dy 8 become a swipe.
                        if (xDiff < mTouchSlop && xDiff >= yDiff) {
                            touchFlag = 0;
                        } else {
                            touchFlag = -1;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // Without banner pages (reply pending, failed or empty) a tap opens nothing.
                        if (touchFlag == 0 && !viewList.isEmpty()) {
                            // The current page index picks the matching item, because pages were
                            // built in data order.
                            int index = baoliaoBanner.getCurrentItem();
                            AK_AssistanceBean.Assistance ad = advBeans.getData().get(index);
                            // lx 1 opens MainNews3Activity with the item's url. The title is the
                            // description when it is non-empty, otherwise the title field.
                            if (ad.getLx() == 1) {
                                Intent intent = new Intent(context, MainNews3Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("infourl",ad.getUrl());
                                if (ad.getDescription() != null && !ad.getDescription().equals("")) {
                                    bundle.putString("title", ad.getDescription());
                                } else {
                                    bundle.putString("title", ad.getTitle());
                                }
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                return false;
                            }
                            // Every other lx opens MainNewsActivity with the item's article fields
                            // and ids.
                            Intent intent = new Intent(context, MainNewsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("time", ad.getTime());
                            bundle.putString("title", ad.getTitle());
                            bundle.putString("image", ad.getImage());
                            bundle.putString("source", ad.getSource());
                            bundle.putString("stdvideo", ad.getStdvideo());
                            bundle.putString("gddvideo", ad.getGqvideo());
                            bundle.putString("content", ad.getContent());
                            bundle.putInt("vid", ad.getVid());
                            bundle.putInt("cid", ad.getCid());
                            bundle.putInt("type", ad.getType());
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                        }
                        break;
                    default:
                        break;
                }
                // Always returns false, so the ViewPager still receives every event and swiping
                // keeps working.
                return false;
            }
        });
    }


    private void init(String url, String banid) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.main_news_1_head, this);
        x.view().inject(this, view);
        initData(url, banid);
        initUI();
    }

    private class MyPagerOnScrollChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            mRollHelper.setPagerChangeEvent(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
