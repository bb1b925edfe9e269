/*
 * Shows the user's favourites through FavoriteAdapter; edit mode toggles the adapter's check
 * boxes, and a delete bar removes all checked entries in one request. getFavorite appends the
 * reply's rows to favoritelist, the list handed to the adapter, and posts the adapter notify
 * through mhandler. deleteFavorite sends the checked ids joined by getNewsid and reloads in its
 * end callback. Because getFavorite only appends, each path that reloads clears favoritelist
 * first. mhandler is created first in initView, before any request can call back and use it.
 */
package cn.misaza.sxgd.activity;

import Bean.AK_AssistanceBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.adapter.FavoriteAdapter;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.CallBackListener;
import utils.LoginUtils;
import utils.ToastUtil;

import widget.Title;

import xlist.XListView;

@ContentView(R.layout.activity_favorite_list)
public class FavoriteListActivity1 extends BaseActivity implements OnDismissCallback, XListView.IXListViewListener {
    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.listview)
    private XListView listView;
    private Handler mhandler;

    private FavoriteAdapter adapter;
    /**
     * Starts empty rather than null and is the same list instance given to each FavoriteAdapter
     * built here; getFavorite appends to it.
     */
    private List<AK_AssistanceBean.Assistance> favoritelist = new ArrayList<AK_AssistanceBean.Assistance>();
    @ViewInject(R.id.linearlayout_delete)
    private RelativeLayout linearlayout_delete;
    private boolean editMode = false;
    private int curPageIndex = 1;
    @ViewInject(R.id.imageview_blanktip)
    private ImageView imageview_blanktip;
    @ViewInject(R.id.textview_blanktip)
    private TextView textview_blanktip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    public void initView() {
        mhandler = new Handler();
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
        // Delete sends the batch request, then clears the list and installs a new adapter; the list
        // is reloaded once the delete reply has come back.
        linearlayout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteFavorite reads the checked ids from the current adapter's map, so it must
                // run before the adapter is replaced below. Clearing favoritelist also lets the
                // reload in its end callback start from an empty list.
                deleteFavorite();
                main_top.setRightText("编辑");
                editMode = false;
                linearlayout_delete.setVisibility(View.VISIBLE);
                adapter.showCheckBox = false;
                favoritelist.clear();
                adapter = new FavoriteAdapter(FavoriteListActivity1.this, favoritelist);
                listView.setAdapter(adapter);
            }
        });
        main_top.getmRightTextView().setTextColor(Color.rgb(255, 255, 255));
        main_top.getmRightTextView().setVisibility(View.VISIBLE);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // The later call wins, so the list starts with pull-to-load off; changeMode turns it on
        // once the adapter has rows.
        listView.setPullLoadEnable(false);

        adapter = new FavoriteAdapter(FavoriteListActivity1.this, favoritelist);
        listView.setAdapter(adapter);
        getFavorite();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            }
        });
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private void onLoad() {
        listView.setRefreshTime(RefreshTime.getRefreshTime(this.getApplicationContext()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Flips editMode and the adapter's check-box flag; the delete bar stays visible in both modes.
     * When the adapter is empty, the blank-tip text shows and pull-to-load is off; otherwise both
     * tips are hidden and pull-to-load is on.
     */
    private void changeMode() {
        editMode = !editMode;
        if (!editMode) {
            main_top.setRightText("编辑");
            linearlayout_delete.setVisibility(View.VISIBLE);
            adapter.showCheckBox = false;
        } else {
            main_top.setRightText("取消");
            linearlayout_delete.setVisibility(View.VISIBLE);
            adapter.showCheckBox = true;
        }
        if (adapter.getCount() <= 0) {
            imageview_blanktip.setVisibility(View.GONE);
            textview_blanktip.setVisibility(View.VISIBLE);
            listView.setPullLoadEnable(false);
        } else {
            imageview_blanktip.setVisibility(View.GONE);
            textview_blanktip.setVisibility(View.GONE);
            listView.setPullLoadEnable(true);
        }
        adapter.notifyDataSetChanged();
    }

    // Joins the checked news ids with "|"
    public String getNewsid() {
        // Values are joined in the map's key order with no leading separator; for example, values
        // 12 and 34 give "12|34", and an empty map gives an empty string.
        StringBuffer item = new StringBuffer();
        for (String key : adapter.map.keySet()) {
            if (item.toString().equals("")) {
                item.append(adapter.map.get(key));
            } else {
                item.append("|" + String.valueOf(adapter.map.get(key)));
            }
        }
        return item.toString();
    }

    public void getFavorite() {
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", sharedPreferences.getString("userid", null));
        map.put("pagenumber", "0");
        map.put("pagesize", "20");
        LoginUtils.post("getsc.php", map, new CallBackListener() {
            @Override
            public void success(JSONObject obj) {
                // On code 200 the whole reply is parsed again into AK_AssistanceBean, each title
                // is trimmed and the rows are appended. Code 300 shows the server's msg text, and
                // other codes do nothing.
                int code = obj.getInteger("code");
                if (code == 200) {
                    String ret = obj.toString();
                    AK_AssistanceBean beans = JSON.parseObject(ret, AK_AssistanceBean.class);
                    for (AK_AssistanceBean.Assistance bean : beans.getData()) {
                        bean.setTitle(bean.getTitle().trim());
                        favoritelist.add(bean);
                    }
                    // mhandler was created on the activity's thread in initView, so the notify
                    // runs there.
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if (code == 300) {
                    ToastUtil.showMessage(obj.getString("msg"));
                }
            }

            @Override
            public void fail(int code, String msg) {
                ToastUtil.showMessage("加载失败!");
            }

            @Override
            public void end() {
            }
        });
    }

    public void deleteFavorite() {
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", sharedPreferences.getString("userid", null));
        // The ids come from the adapter's map of checked entries, joined by getNewsid.
        map.put("newsid", getNewsid());
        LoginUtils.post("pldelsc.php", map, new CallBackListener() {
            @Override
            public void success(JSONObject obj) {
                int code = obj.getInteger("code");
                // A 200 reply only notifies the adapter again; the rows themselves come back
                // through the getFavorite call in end.
                if (code == 200) {
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if (code == 300) {
                    ToastUtil.showMessage(obj.getString("msg"));
                }
            }

            @Override
            public void fail(int code, String msg) {
                ToastUtil.showMessage("删除失败!");
            }

            @Override
            public void end() {
                // Reloads after the delete reply is handled; the delete click already cleared
                // favoritelist, so the reload refills it from scratch.
                getFavorite();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the list, dropping the rows and any selection first; the spinner stops
        // after 2 seconds.
        favoritelist.clear();
        adapter.map.clear();
        adapter.mapposition.clear();
        adapter.notifyDataSetChanged();
        getFavorite();
        // The stop runs on a fixed timer, not on the reply, so the indicator can stop before or
        // after the rows arrive.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // A pull-up only shows a no-more toast and stops the load-more indicator; no further page
        // is requested.
        ToastUtil.showMessage("没有更多的新闻收藏");
        listView.stopLoadMore();
    }

    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
    }
}
