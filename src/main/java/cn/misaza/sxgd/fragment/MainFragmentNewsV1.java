/*
 * Shows a paged news list that is fetched by POST from an endpoint taken from the model passed to
 * setAk_glzcModels, with pull-to-refresh and load-more driven by the XListView listener callbacks.
 * setAk_glzcModels must run before the view is created. initView then builds the adapter and click
 * routing, adds an ad header for model type 1, and issues the first request. onRefresh resets
 * paging and reloads with clearing, while onLoadMore appends the next page. RequestAssistancesList
 * and its HTTP callback share curPageIndex and curPageLoading, which gate paging. The adapter
 * picks a row view class from each item's type and the model type, and model type 13 packs entries
 * three to a row.
 */
package cn.misaza.sxgd.fragment;

import Bean.AK_AssistanceBean;
import Bean.AK_AssistanceBean.Assistance;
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
import android.widget.FrameLayout;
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
import cn.misaza.sxgd.item.MainFragmentNewsV1_Item_Xsq;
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

@ContentView(R.layout.main_news_1)
public class MainFragmentNewsV1 extends BaseFragment implements
        OnDismissCallback, XListView.IXListViewListener {
    @ViewInject(R.id.listview)
    private XListView listView;
    @ViewInject(R.id.imageview_blanktip)
    private ImageView imageview_blanktip;
    @ViewInject(R.id.textview_blanktip)
    private TextView textview_blanktip;
    @ViewInject(R.id.float_wind)
    private FrameLayout float_wind;
    @ViewInject(R.id.float_btn)
    private ImageView float_btn;
    @ViewInject(R.id.float_close)
    private ImageView float_close;
    private MainFragmentNewsV1_Head header = null;
    private MyAdapter adapter;
    private Handler mHandler;
    private int curPageIndex = 0;
    private int pageSize = 20;
    private boolean curPageLoading = false;
    private Map map;
    public AK_GlzcModels ak_glzcModels = null;
    private boolean showAdvHead = true;

    /**
     * Must be called before the view is created, since initView and RequestAssistancesList read
     * ak_glzcModels and url without a null check.
     */
    public MainFragmentNewsV1 setAk_glzcModels(AK_GlzcModels ak_glzcModels) {
        this.ak_glzcModels = ak_glzcModels;
        // Types 1 and 2 carry a query string: url keeps the part before "?", and banner keeps the
        // value after the first "=" of that query. For a URL shaped like path?key=value, url
        // becomes path and banner becomes value. These types therefore need a "?" and an "=" in
        // the URL, or the [1] index throws.
        if(ak_glzcModels.getModelType()==1||ak_glzcModels.getModelType()==2) {
            url = ak_glzcModels.getUrl().split("\\?")[0];
            Log.e("url01",url);
            imgUrl = "https://api.newsportal.example/api/getbanner.php";
            banner = ak_glzcModels.getUrl().split("\\?")[1].split("=")[1];
        }else {
            url = ak_glzcModels.getUrl();
            Log.e("url02",url);
        }
        return this;
    }

    public AK_GlzcModels getAk_glzcModels() {
        return ak_glzcModels;
    }

    /**
     * url is the request endpoint used by RequestAssistancesList. imgUrl and banner are only
     * handed to the ad header, which exists only for model type 1.
     */
    private String url ,banner,imgUrl;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        if (App.instance.floatad != null) {
            App.instance.floatad.getData();
        }
    }

    /**
     * The floating window shows only when the first shared floatad entry has ishow 1 and map's
     * title_now equals "推荐".
     */
    private void onFloatPlayer() {
        // 判断如果是推荐页执行浮动窗
        if ((App.instance.floatad.getData().get(0).getIshow() == 1)
                && (map.get("title_now") != null)
                && map.get("title_now").equals("推荐")) {

            float_wind.setVisibility(View.VISIBLE);
            float_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String infourl = App.instance.floatad.getData().get(0)
                            .getUrl();
                    String title = App.instance.floatad.getData().get(0)
                            .getTitle();
                    int vid = App.instance.floatad.getData().get(0).getId();
                    Intent intent = new Intent();
                    intent.setClass(getmContext(), MainNews3Activity.class);
                    intent.putExtra("infourl", infourl);
                    intent.putExtra("title", title);
                    intent.putExtra("vid", vid);
                    intent.putExtra("islook", 0);
                    startActivity(intent);
                }
            });
            float_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Setting ishow to 0 on the shared App-level entry keeps the window hidden on
                    // later checks, not just in this fragment.
                    App.instance.floatad.getData().get(0).setIshow(0);
                    float_wind.setVisibility(View.GONE);
                }
            });
        } else {
            float_wind.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void initView() {

        if (App.instance.windopen) {
            WindowUtils.showPopupWindow(getContext());
        }
        // The ad header is added before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        if(ak_glzcModels.getModelType()==1) {
            header = new cn.misaza.sxgd.item.MainFragmentNewsV1_Head(
                    getActivity(), imgUrl,banner);
            listView.addHeaderView(header);
        }
        adapter = new MyAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mHandler = new Handler();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the XListView's own pull-refresh header row, so positions here
                // start one past it. Model type 13 rows are tiles that open their own pages.
                if (position < 1 || ak_glzcModels.getModelType() == 13) {
                    return;
                }
                // Subtracts the refresh header, plus the ad header for model type 1 while it is
                // shown. For example, position 2 with the ad header maps to adapter item 0.
                int pos = position - 1;
                if(ak_glzcModels.getModelType()==1) {
                    if (showAdvHead)
                        pos = position - 2;
                }
                if (pos >= 0) {
                    Assistance assistance = (Assistance) adapter.getItem(pos);
                    if (assistance == null)
                        return;
                    App.statisticalData(assistance.getVid());
                    adapter.notifyDataSetChanged();
                    // Routing: types 4, 5 and 11, and every row under model type 12, open
                    // MainNews3Activity with only a URL and title. Type 3 opens the image page,
                    // and everything else opens MainNewsActivity with the full content fields.
                    if (assistance.getType() == 4||assistance.getType() == 5||ak_glzcModels.getModelType()==12||assistance.getType()==11) {
                        Intent intent = new Intent(getActivity(),
                                MainNews3Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("infourl", assistance.getUrl());
                        // The title prefers a non-empty description and falls back to the item
                        // title.
                        if(assistance.getDescription()!=null&&!assistance.getDescription().equals("")){
                            bundle.putString("title", assistance.getDescription());
                        }else {
                            bundle.putString("title", assistance.getTitle());
                        }


                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (assistance.getType() == 3) {
                        Intent intent = new Intent(getActivity(),
                                MainNewsImageActivity.class);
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
                    } else {
                        Intent intent = new Intent(getActivity(),
                                MainNewsActivity.class);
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

        // The first load runs with curPageIndex at 0 and clears the adapter.
        RequestAssistancesList(false, true);
    }

    @Override
    public void onRefresh() {
        // Stores the refresh moment as month-day hour:minute for the pull header to display.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
                Locale.getDefault());
        RefreshTime.setRefreshTime(getActivity().getApplicationContext(),
                sdf.format(new Date()));
        // Resetting to 0 also lifts the -1 stopped state, so paging resumes after an error or the
        // last page.
        curPageIndex = 0;
        RequestAssistancesList(false, true);
        // Posts a bus event with code 2 so subscribers can react to the pull.
        App.getInstance().getmBus().post(new ADHeadPullUpEvent_Msg("ADHeadPullUpEvent_Msg", 2));
        if (App.instance.windopen) {
            WindowUtils.showPopupWindow(getmContext());
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page at the current curPageIndex and appends it without clearing.
        RequestAssistancesList(false, false);
    }

    /**
     * Forwards ad data to the header, and does nothing when no header was created, which is any
     * model type other than 1.
     */
    public void setAdList(AK_AssistanceBean assistanceBean) {
        if (header == null)
            return;
        header.setAdList(assistanceBean);
    }

    /**
     * The header is always removed and then re-added only for model type 1 with showAdvHead true.
     * The showAdvHead flag also changes the click offset in onItemClick, so the two stay in step.
     */
    public void notifyDataSetChanged(boolean showAdvHead) {
        this.showAdvHead = showAdvHead;
        if (header != null)
            listView.removeHeaderView(header);
        if(ak_glzcModels.getModelType()==1) {
            if (header != null && this.showAdvHead) {
                listView.addHeaderView(header);
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private class MyAdapter extends ArrayAdapter<Assistance> {

        private Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View resultView = null;
            final Assistance assistance = getItem(position);

            if (getItem(position).getType() == 2
                    || getItem(position).getType() == 3 ) {
                resultView = new MainFragmentNewsV1_Item_Pics(
                        getActivity());
                ((MainFragmentNewsV1_Item_Pics) resultView)
                        .setContent(getItem(position));
            } else {
                if (getItem(position).getType() == 4||ak_glzcModels.getModelType()==12) {
                    resultView = new MainFragmentNewsV1_Item_Pic(getActivity());
                    ((MainFragmentNewsV1_Item_Pic) resultView)
                            .setContent(getItem(position));
                } else if (getItem(position).getType() == 5) {
                    resultView = new MainFragmentNewsV1_Item_No(getActivity());
                    ((MainFragmentNewsV1_Item_No) resultView)
                            .setContent(getItem(position));
                } else if(ak_glzcModels.getModelType()==13){
                    resultView = new MainFragmentNewsV1_Item_Xsq(getActivity());
                    ((MainFragmentNewsV1_Item_Xsq) resultView)
                            .setContent(getItem(position));
                }else{
                    resultView = new MainFragmentNewsV1_Item_No(getActivity());
                    ((MainFragmentNewsV1_Item_No) resultView)
                            .setContent(getItem(position));
                }
            }

            return resultView;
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
     * Positions arrive sorted in reverse, so removing from the highest first keeps the lower
     * indices valid.
     */
    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
            adapter.remove(position);
        }
    }

    /**
     * Encodes the string to UTF-8 bytes and decodes them back. It returns null if the charset is
     * rejected and throws NullPointerException for a null str.
     */
    public static String toUtf8(String str) {
        String Rst = null;
        try {
            Rst = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Rst;
    }

    /**
     * curPageIndex -1 means loading has stopped after an error, an unparsable reply or the last page; only
     * onRefresh resets it. curPageLoading stops a second request from starting while one is in
     * flight.
     */
    public void RequestAssistancesList(boolean show, boolean clear) {
        // Even when paging has stopped, the refresh and load-more indicators are stopped so the
        // list does not keep spinning.
        if (curPageIndex < 0) {
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        }
        if (curPageLoading) {
            return;
        }
        curPageLoading = true;
        if (ak_glzcModels.getModelType() == 1) {
            ak_glzcModels.getModelType();
        }
        if (curPageIndex != 0) {
            curPageIndex = ((curPageIndex - 1) + 1);
        }
        if (show) {
            showProgress();
        }
        // Model type 13 always requests page 0 with 20 entries, so every request refetches the
        // same first page.
        if (ak_glzcModels.getModelType() == 13) {
            curPageIndex = 0;
            pageSize=20;
        }
        RequestParams requestParams = new RequestParams(url);
        // The body is one form field named "json" holding pagenumber, pagesize and userid. userid
        // is "0" when no user is signed in.
        Map SM = new HashMap();
        SM.put("pagenumber", curPageIndex);
        SM.put("pagesize", pageSize);
        SM.put("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        requestParams.addBodyParameter("json", JSON.toJSONString(SM));

        // The same userid is also sent as a header.
        requestParams.addHeader("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        requestParams.addHeader("referer", "api.newsportal.example");
        requestParams.setHeader("User-Agent", "sxgd");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                final Gson gson = new GsonBuilder().setDateFormat(
                        "yyyy-MM-dd HH:mm:ss").create();
                AK_AssistanceBean assistanceBean = null;
                // A parse failure leaves assistanceBean null, which stops paging below.
                try {
                    assistanceBean = gson.fromJson(s, AK_AssistanceBean.class);
                } catch (Exception ex) {
                }
                if (assistanceBean == null) {
                    curPageIndex = -1;
                    curPageLoading = false;
                    return;
                }

                // Clearing happens only after a successful parse, so a failed refresh keeps the
                // old rows on screen.
                if (clear) {
                    adapter.clearAllData();
                }

                // The page index only advances when a full page comes back; a short page is the
                // last one, so paging stops until the next refresh.
                if (assistanceBean.getData().size() >= pageSize) {
                    // With pageSize 20, a reply of 20 items moves index 0 to 1, while a reply of 7
                    // sets -1.
                    curPageIndex = curPageIndex + 1;
                } else {
                    curPageIndex = -1;
                }
                // The flag is cleared here and again in onFinished.
                curPageLoading = false;

                if(ak_glzcModels.getModelType()==13){
                    // The adapter is cleared even when clear is false, because each type 13 reply
                    // is the whole first page again.
                    adapter.clearAllData();
                    int i = 0;
                    // Group entries three per row
                    while (i <assistanceBean.getData().size()){
                         adapter.add(new Assistance()
                                 .setName1(i < assistanceBean.getData().size() ? assistanceBean.getData().get(i).getXsq() : null)
                                 .setStrURL1(i < assistanceBean.getData().size() ? assistanceBean.getData().get(i).getXsqurl() : "")
                                 .setImage1(i < assistanceBean.getData().size() ? assistanceBean.getData().get(i).getXsqpic() : null)
                                 .setName2(i + 1 < assistanceBean.getData().size() ? assistanceBean.getData().get(i + 1).getXsq() : null)
                                 .setStrURL2(i + 1 < assistanceBean.getData().size() ? assistanceBean.getData().get(i + 1).getXsqurl() : "")
                                 .setImage2(i + 1 < assistanceBean.getData().size() ? assistanceBean.getData().get(i + 1).getXsqpic() : null)
                                 .setName3(i + 2 < assistanceBean.getData().size() ? assistanceBean.getData().get(i + 2).getXsq() : null)
                                 .setStrURL3(i + 2 < assistanceBean.getData().size() ? assistanceBean.getData().get(i + 2).getXsqurl() : "")
                                 .setImage3(i + 2 < assistanceBean.getData().size() ? assistanceBean.getData().get(i + 2).getXsqpic() : null));
                        // With 7 entries, rows start at i = 0, 3 and 6. The last row fills only
                        // its first slot, and slots 2 and 3 get null names and images and "" URLs.
                        i=i+3;
                    }
                }else {
                    for (int i = 0; i < assistanceBean.getData().size(); i++) {
                        adapter.add(assistanceBean.getData().get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error stops paging until the next onRefresh.
                curPageIndex = -1;
                curPageLoading = false;
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                curPageLoading = false;
                hideProgress();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The floating window is hidden whenever the fragment pauses.
        float_wind.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.instance.floatad != null)
            App.instance.floatad.getData();
    }
}
