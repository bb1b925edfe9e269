/*
 * Shows the signed-in user's favourites in a pull-to-refresh list and lets the user mark entries
 * and delete them. initView wires the title bar and list, then getFavorite posts a request; a
 * code-200 reply refills both favoritelist and the adapter. Refresh calls getFavorite again, and
 * each request's finish stops the list indicators through onLoad. The title bar's right button
 * flips editMode, which shows the delete bar. In edit mode a tap flips an entry's delete flag, and
 * the delete bar sends one delete request per flagged entry, each removing its row on a success
 * reply.
 */
package cn.misaza.sxgd.activity;

import Bean.CollectionsBean;
import Bean.ResponseData;
import Bean.Response_Favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.item.ActivityFavoriteList_Item;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.haarman.listviewanimations.ArrayAdapter;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;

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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtils;
import utils.ToastUtil;

import widget.Title;

import xlist.XListView;

@ContentView(R.layout.activity_favorite_list)
public class FavoriteListActivity extends BaseActivity implements XListView.IXListViewListener, OnDismissCallback {

    @ViewInject(R.id.listview)
    private XListView listView;
    private Handler mHandler;

    private int curPageIndex = 1;// 当前页面
    private int pageSize = 10;// 每页记录数
    private boolean curPageLoading = false;
    private MyAdapter adapter;
    @ViewInject(R.id.main_top)
    private Title main_top;

    @ViewInject(R.id.imageview_blanktip)
    private ImageView imageview_blanktip;
    @ViewInject(R.id.textview_blanktip)
    private TextView textview_blanktip;

    /**
     * editMode sets the right button's label and whether the delete bar shows, and it decides
     * whether a tap on a row flips that row's delete flag.
     */
    private boolean editMode = false;
    @ViewInject(R.id.linearlayout_delete)
    private RelativeLayout linearlayout_delete;
    /**
     * favoritelist stays null until the first code-200 reply, then holds the raw rows of the
     * latest reply; title_list is filled from it only in initView.
     */
    private List<ResponseData> favoritelist = null;
    private List<String> title_list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread gets exit events
        // only while the activity is alive.
        App.getInstance().getmBus().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Each call flips editMode; the right button then shows the label for the other mode, and the
     * delete bar is visible only in edit mode. The notify also reruns the empty-list check in
     * MyAdapter.notifyDataSetChanged.
     */
    private void changeMode() {
        editMode = !editMode;
        if (!editMode) {
            main_top.setRightText("编辑");
            linearlayout_delete.setVisibility(View.GONE);
        } else {
            main_top.setRightText("取消");
            linearlayout_delete.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        main_top.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode();
            }
        });
        main_top.getmRightTextView().setTextColor(Color.rgb(255, 255, 255));
        main_top.getmRightTextView().setVisibility(View.VISIBLE);
        // The adapter must exist before getFavorite runs, since the reply callback clears and
        // refills it.
        adapter = new MyAdapter(this);
        getFavorite();
        // getFavorite only starts the request, so favoritelist here still holds whatever an
        // earlier reply left, or null on first start, in which case title_list stays empty.
        title_list = new ArrayList<>();
        if (favoritelist != null) {
            for (int i = 0; i < favoritelist.size(); i++) {
                title_list.add(favoritelist.get(i).getTitle());
            }
        }
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mHandler = new Handler();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position < 1) {
                    return;
                }
                // Subtracting one maps the list position to the adapter index; for example, a tap
                // on position 3 reads adapter item 2.
                CollectionsBean obj = adapter.getItem(position - 1);
                if (obj == null) {
                    return;
                }
                // Outside edit mode a tap does nothing; inside it, updateItem flips the tapped
                // entry's delete flag, which getDelArray later reads.
                if (editMode) {
                    adapter.updateItem(obj);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Holds one CollectionsBean per row; each bean's delete flag records whether the row is marked
     * for deletion, and rows are matched by id.
     */
    private class MyAdapter extends ArrayAdapter<CollectionsBean> {

        private Context mContext;

        public MyAdapter(Context c) {
            this.mContext = c;
        }

        public void clearAllData() {
            this.clear();
        }

        /**
         * Finds the first row whose id equals data's id and sets that row's flag to the opposite
         * of data's flag. When data is that same row, the flag simply toggles, e.g. false becomes
         * true. Null data, a blank id on data or no match changes nothing, and rows with blank ids
         * are skipped.
         */
        public void updateItem(CollectionsBean data) {
            if (data == null) {
                return;
            }
            if (StringUtils.isBlank(data.getId())) {
                return;
            }
            for (int i = 0; i < getCount(); i++) {
                CollectionsBean item = getItem(i);
                if (StringUtils.isBlank(item.getId())) {
                    continue;
                }
                if (data.getId().compareTo(item.getId()) == 0) {
                    item.setDelFlag(!data.isDelFlag());
                    break;
                }
            }
        }

        /**
         * Removes the first row whose id equals data's id, through the activity's adapter field,
         * which holds this same adapter. Null data, a blank id or no match leaves the rows
         * unchanged; the caller notifies afterwards.
         */
        public void delItem(CollectionsBean data) {
            if (data == null) {
                return;
            }
            if (StringUtils.isBlank(data.getId())) {
                return;
            }
            for (int i = 0; i < getCount(); i++) {
                CollectionsBean item = getItem(i);
                if (StringUtils.isBlank(item.getId())) {
                    continue;
                }
                if (data.getId().compareTo(item.getId()) == 0) {
                    adapter.remove(i);
                    break;
                }
            }
        }

        /**
         * Collects, in row order, each row that has a non-blank id and a set delete flag; the
         * result is an empty list, not null, when nothing is marked.
         */
        public ArrayList<CollectionsBean> getDelArray() {
            ArrayList<CollectionsBean> arr = new ArrayList<CollectionsBean>();
            for (int i = 0; i < getCount(); i++) {
                CollectionsBean item = getItem(i);
                if (StringUtils.isBlank(item.getId())) {
                    continue;
                }
                if (!item.isDelFlag()) {
                    continue;
                }
                arr.add(item);
            }
            return arr;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is only refilled, so each row view is created once and then
            // rebound to whatever bean sits at the position.
            if (convertView == null) {
                convertView = new ActivityFavoriteList_Item(FavoriteListActivity.this);
                ((ActivityFavoriteList_Item) convertView).setContent(getItem(position));
            } else {
                ((ActivityFavoriteList_Item) convertView).setContent(getItem(position));
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Pull-to-load is off while the adapter is empty and on once it has rows; the
            // blank-tip views are hidden in both cases.
            if (getCount() <= 0) {
                imageview_blanktip.setVisibility(View.GONE);
                textview_blanktip.setVisibility(View.GONE);
                listView.setPullLoadEnable(false);
            } else {
                imageview_blanktip.setVisibility(View.GONE);
                textview_blanktip.setVisibility(View.GONE);
                listView.setPullLoadEnable(true);
            }
        }
    }

    /**
     * Runs when a request finishes: it shows the last stored refresh time and stops both the
     * refresh and the load-more indicators.
     */
    private void onLoad() {
        listView.setRefreshTime(RefreshTime.getRefreshTime(this.getApplicationContext()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // The pull time is stored as month-day hour:minute text before the reload, so onLoad shows
        // it once the request finishes.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(this.getApplicationContext(), format.format(new Date()));
        // getFavorite builds its own paging values (page 0, 20 rows), so resetting curPageIndex
        // does not change what is fetched.
        curPageIndex = 1;
        getFavorite();
    }

    // 上提加载
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
        // Positions arrive highest first, so each removal leaves the smaller positions still to be
        // removed pointing at the same rows; e.g. [5, 2] removes row 5, then row 2.
        for (int position : reverseSortedPositions) {
            adapter.remove(position);
        }
    }

    @Event(value = {R.id.linearlayout_delete}, type = View.OnClickListener.class)
    private void onDeleteClick(View v) {
        // Sends one delete request per marked row and handles each reply on its own, so some rows
        // can be removed while others stay if their requests fail. Nothing is sent when no row is
        // marked.
        ArrayList<CollectionsBean> arr = adapter.getDelArray();
        if (arr == null) {
            return;
        }
        if (arr.size() <= 0) {
            return;
        }
        for (int i = 0; i < arr.size(); i++) {
            CollectionsBean obj = arr.get(i);
            RequestDelCollection(obj);
        }
    }


    public void getFavorite() {
        // The request body asks for the stored user's favourites.
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams("https://api.newsapp.example/api/getsc.php");
        Map<String, String> map = new HashMap<String, String>();
        // The stored userid, which is null if none was saved, goes into the map with page 0 and
        // size 20, and the map is sent as one JSON string under the json parameter.
        map.put("userid", sharedPreferences.getString("userid", null));
        map.put("pagenumber", "0");
        map.put("pagesize", "20");
        params.addBodyParameter("json", JSON.toJSONString(map));
        // The userid header comes from the in-memory user instead, falling back to "0" when no
        // user is set.
        params.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        params.addHeader("referer", "api.newsapp.example");
        params.setHeader("User-Agent", "sxgd");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
                final Gson gson = gsonBuilder.create();
                // A reply that fails to parse leaves response_Favorite null and is dropped without
                // a message; onFinished still stops the indicators.
                Response_Favorite response_Favorite = null;
                try {
                    response_Favorite = gson.fromJson(result, Response_Favorite.class);
                } catch (Exception ex) {
                }
                if (response_Favorite == null) {
                    return;
                }
                // Codes 400 and 300 both show the failure toast, 200 rebuilds the list, and any
                // other code is ignored.
                if (response_Favorite.getCode() == 400) {
                    ToastUtil.showMessage("收藏失败");
                }
                if (response_Favorite.getCode() == 300) {
                    ToastUtil.showMessage("收藏失败");
                } else if (response_Favorite.getCode() == 200) {
                    // The loaded rows replace favoritelist and the adapter's rows, each shown by
                    // its title.
                    favoritelist = new ArrayList<ResponseData>();
                    adapter.clearAllData();
                    for (int i = 0; i < response_Favorite.getData().size(); i++) {
                        favoritelist.add(response_Favorite.getData().get(i));
                        // Only the row's title is copied into the bean, as its news text.
                        CollectionsBean bean = new CollectionsBean();
                        bean.setNewsBt(response_Favorite.getData().get(i).getTitle());
                        adapter.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showMessage("加载失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the refresh indicator stops either way.
                onLoad();
            }
        });
    }

    /**
     * Deletes one collection by appending its id to the request path. The row is removed only when
     * the reply, with "@" characters stripped, contains the success text; errors and other replies
     * leave the list as it is.
     */
    private void RequestDelCollection(final CollectionsBean obj) {
        String url = "http://203.0.113.10:8090/bxl/resource/rest/collection/delCollection/" + obj.getId();
        RequestParams params = new RequestParams(url);
        params.setHeader("User-Agent", "sxgd");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Prefixing "" turns a null reply into the text "null", so the checks below cannot
                // throw.
                String sRet = "" + result;
                sRet = sRet.replaceAll("@", "");
                if (sRet.contains("成功")) {//从列表中删除该项
                    adapter.delItem(obj);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Subscribe
    public void onEventMainThread(eventbus.Event event) {
        if (event == null)
            return;
        if (event instanceof MainEvent_ExitApp) {
            this.finish();
        }
    }

}
