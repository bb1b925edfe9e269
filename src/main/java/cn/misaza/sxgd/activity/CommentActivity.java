/*
 * Lists the current user's own comments page by page in a pull-to-refresh list. curPageIndex
 * drives paging: refresh resets it to 0 and reloads, and load-more advances it. getMyCommentList
 * posts that page and, on reply, either replaces or appends to data, which MyAdapter reads
 * directly. Each request shows the progress overlay and, once finished, stops the list's refresh
 * and load-more indicators. The screen also listens on the app event bus and closes on an exit-app
 * event.
 */
package cn.misaza.sxgd.activity;

import Bean.pl_Res;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;

import eventbus.Event;
import eventbus.MainEvent_ExitApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.T;
import utils.UserUtils;

import widget.Title;

import xlist.XListView;

/**
 * 我的评论：登录用户发表过的评论（getwdpl.php），下拉刷新回到第一页，上拉加载下一页。
 */
@ContentView(R.layout.activity_comment)
public class CommentActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.listview)
    private XListView listView;
    @ViewInject(R.id.zwpl)
    private TextView zwpl;
    /**
     * Zero-based page number sent as pagenumber. At 0, the next reply replaces the list instead of
     * being appended.
     */
    private int curPageIndex = 0;
    private Handler mHandler;
    private MyAdapter myAdapter;
    private List<pl_Res> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so an exit-app event can finish this
        // screen while it is alive.
        App.getInstance().getmBus().register(this);
        initView();
        getMyCommentList();
    }

    @Override
    public void onDestroy() {
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        mHandler = new Handler();
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
    }

    private void onLoad() {
        // Shows the time saved by the last pull-to-refresh, not the time of this particular load.
        listView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // The reload starts one second after the pull, and the refresh time is saved first so that
        // onLoad can show it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(getApplicationContext(), format.format(new Date()));
                curPageIndex = 0;
                getMyCommentList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // The index moves before the request. If that page comes back empty, onSuccess steps it
        // back, e.g. from 2 to 1.
        curPageIndex++;
        getMyCommentList();
    }

    private void getMyCommentList() {
        RequestParams params = new RequestParams("https://api.news.example/api/getwdpl.php");
        Map<String, Object> map = new HashMap<>();
        // The body's userid comes from the saved user info, defaulting to "", while the header
        // below uses App's user or "0".
        map.put("userid", UserUtils.getUserInfo(this).getString("userid", ""));
        map.put("pagenumber", curPageIndex);
        // A page shorter than 20 rows is still appended; only a fully empty later page ends
        // loading and triggers the toast.
        map.put("pagesize", 20);
        params.addBodyParameter("json", JSON.toJSONString(map));
        params.addHeader("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        params.addHeader("referer", "api.news.example");
        params.setHeader("User-Agent", "sxgd");
        // The overlay is removed by hideProgress in onFinished, which xUtils calls after success,
        // error or cancel.
        showProgress();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                pl_Res res = JSON.parseObject(result, pl_Res.class);
                // The list is cleared only once a reply arrives, so a failed refresh keeps the old
                // rows on screen.
                if (curPageIndex == 0) {
                    data.clear();
                }
                if (res.getData() != null && !res.getData().isEmpty()) {
                    data.addAll(res.getData());
                } else if (curPageIndex > 0) {
                    // an empty later page: stay on the last page that had rows
                    curPageIndex--;
                    T.showShort(CommentActivity.this, "没有更多数据！");
                }
                // The no-comments label shows only when nothing is loaded, e.g. when a first page
                // comes back empty.
                zwpl.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs on every outcome, so the list's header and footer stop their loading state.
                onLoad();
                hideProgress();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (event == null)
            return;
        if (event instanceof MainEvent_ExitApp) {
            finish();
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public pl_Res getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, and a reused convertView is refilled below, so both text
                // fields must be set every time.
                convertView = LayoutInflater.from(CommentActivity.this).inflate(R.layout.adapter_viewcomment_item, null);
            }
            pl_Res item = getItem(position);
            ((TextView) convertView.findViewById(R.id.username)).setText(item.getUsername());
            ((TextView) convertView.findViewById(R.id.body)).setText(item.getContent());
            return convertView;
        }
    }
}
