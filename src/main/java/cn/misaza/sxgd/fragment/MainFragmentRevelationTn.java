/*
 * Shows one column's tip-off list inside a tab page, loaded from the server 20 rows per page, with
 * a shared header lying over the top. Each response is parsed twice into parallel lists: the short
 * rows feed the adapter, and the full records are handed to the detail page by the same index.
 * Pull-to-refresh resets to page 0 after a one-second delay; load-more advances the page and rolls
 * it back when the new page comes back empty. Scroll events go to mScrollTabHolder with this tab's
 * position, and the holder calls adjustScroll to line this list up with the header.
 */
package cn.misaza.sxgd.fragment;

import Bean.BL_Lists;
import Bean.getbl_Result;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.RevelationDetailActivity;
import cn.misaza.sxgd.adapter.BaoLiaoAdapter;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import xlist.XListView;

/**
 * 爆料的一个栏目：栏目 typeid 的爆料列表（getbl.php）。
 * 列表顶部留出与 MainFragmentRevelation 共用头部等高的占位，滚动交给 mScrollTabHolder 移动头部。
 */
@ContentView(R.layout.activity_main_fgt_revelation_tn)
public class MainFragmentRevelationTn extends ScrollTabHolderFragment implements XListView.IXListViewListener,
        AbsListView.OnScrollListener {

    /**
     * Argument keys whose values are read back in onViewCreated.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_TYPEID = "typeid";

    @ViewInject(R.id.listview)
    private XListView listView;
    private View placeHolderView;
    private int mPosition;
    /**
     * Shared header height in pixels from R.dimen.header_height, used for the placeholder and in
     * adjustScroll.
     */
    private int mHeaderHeight;
    private int typeid;
    /**
     * Zero-based page number sent as pagenumber. Page 0 replaces the lists; any later page extends
     * them.
     */
    private int curPageIndex = 0;
    private Handler mHandler;
    private BaoLiaoAdapter adapter;
    /**
     * Short rows shown by the adapter. datas holds the full records in the same order, so index i
     * in one matches index i in the other.
     */
    private ArrayList<BL_Lists.Data> dataList = new ArrayList<BL_Lists.Data>();
    private List<getbl_Result> datas = new ArrayList<getbl_Result>();

    /**
     * Position and column id go into the arguments, which the framework restores when it recreates
     * the fragment.
     */
    public static ScrollTabHolderFragment newInstance(int position, int typeid) {
        MainFragmentRevelationTn fragment = new MainFragmentRevelationTn();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        bundle.putInt(ARG_TYPEID, typeid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPosition = getArguments().getInt(ARG_POSITION);
        typeid = getArguments().getInt(ARG_TYPEID);
        mHandler = new Handler();
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // The shared header lies over the top of the page, so the list starts with an empty
        // view of its height.
        placeHolderView = new View(getActivity());
        placeHolderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // Added as not selectable, so a tap on the placeholder doesn't count as an item click.
        listView.addHeaderView(placeHolderView, null, false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
        adapter = new BaoLiaoAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the placeholder, so position 1 is the first row (index
                // 0). The bounds check drops the placeholder and any position past the loaded
                // records.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= datas.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", datas.get(index));
                startActivity(new Intent(getActivity(), RevelationDetailActivity.class).putExtras(bundle));
            }
        });
        getRevelationList();
    }

    /**
     * Posts page curPageIndex of column typeid as JSON; with no logged-in user, userid 0 is sent.
     */
    private void getRevelationList() {
        RequestParams params = new RequestParams("https://api.news.example/api/getbl.php");
        Map<String, Object> map = new HashMap<>();
        map.put("pagenumber", curPageIndex);
        map.put("pagesize", 20);
        map.put("typeid", typeid);
        params.addBodyParameter("json", JSON.toJSONString(map));
        params.addHeader("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        params.addHeader("referer", "api.news.example");
        params.setHeader("User-Agent", "sxgd");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The same rows read twice: the short form for the list, the full one for the detail page.
                BL_Lists rows = JSON.parseObject(result, BL_Lists.class);
                getbl_Result full = JSON.parseObject(result, getbl_Result.class);
                // Page 0 clears both lists, so a refresh replaces the old rows instead of
                // appending to them.
                if (curPageIndex == 0) {
                    dataList.clear();
                    datas.clear();
                }
                if (rows.getData() != null && !rows.getData().isEmpty()) {
                    dataList.addAll(rows.getData());
                    // Both lists grow together, which keeps the index lookup in onItemClick in
                    // step.
                    datas.addAll(full.getData());
                } else if (curPageIndex > 0) {
                    curPageIndex--;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Stops the pull and load indicators however the request ended.
                onLoad();
            }
        });
    }

    /**
     * Does nothing once the fragment is detached; otherwise it shows the saved refresh time and
     * ends both indicators.
     */
    private void onLoad() {
        if (getActivity() == null) {
            return;
        }
        listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity().getApplicationContext()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // The check inside runs after the one-second delay, in case the fragment was detached
        // meanwhile. The refresh time is saved before the fetch, so onLoad shows the new time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(getActivity().getApplicationContext(), format.format(new Date()));
                curPageIndex = 0;
                getRevelationList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Advances first; getRevelationList steps back if this page comes back empty.
        curPageIndex++;
        getRevelationList();
    }

    /**
     * Lines the list up with the shared header: the placeholder is scrolled so that its bottom,
     * where the rows begin, is at scrollHeight (the header's visible bottom).
     */
    @Override
    public void adjustScroll(int scrollHeight) {
        if (listView == null) {
            return;
        }
        // The placeholder is the last header view; with it as the only header, this gives position
        // 0.
        int placeHolderPosition = listView.getHeaderViewsCount() - 1;
        // A list already scrolled past its placeholder keeps its place under a collapsed header.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() > placeHolderPosition) {
            return;
        }
        // A top offset of scrollHeight minus the header height puts the placeholder's bottom at
        // scrollHeight. For example, with a 300 px header and scrollHeight 100, the offset is
        // -200.
        listView.setSelectionFromTop(placeHolderPosition, scrollHeight - mHeaderHeight);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }

    /**
     * Forwards each scroll with this tab's position so the holder knows which tab scrolled.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
