/*
 * Shows a pull-to-refresh list whose adapter starts with ten placeholder objects, one item view
 * per row. The adapter's notifyDataSetChanged override turns load-more on or off by item count. A
 * refresh stores the refresh time and resets the page index, load-more does nothing, and a
 * swipe-dismiss removes the dismissed rows. The screen subscribes to the app's event bus between
 * onCreate and onDestroy and closes itself on an exit-app event.
 */
package cn.misaza.sxgd.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.item.ActivityTvProgramList_Item;
import cn.swu.pulltorefresh.RefreshTime;

import com.haarman.listviewanimations.ArrayAdapter;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;

import eventbus.Event;
import eventbus.MainEvent_ExitApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import widget.Title;

import xlist.XListView;

@ContentView(R.layout.activity_tv_program_list)
public class TvProgramListActivity extends BaseActivity implements
        OnDismissCallback, XListView.IXListViewListener {

    @ViewInject(R.id.main_top)
    private Title main_top;

    /**
     * Page number counted from 1; onRefresh sets it back to 1.
     */
    private int curPageIndex = 1;
    private int pageSize = 10;
    private boolean curPageLoading = false;
    private boolean editMode = false;

    @ViewInject(R.id.listview)
    private XListView listView;

    private MyAdapter adapter;

    private Handler mHandler;

    @ViewInject(R.id.textview_blanktip)
    private TextView textview_blanktip;
    @ViewInject(R.id.imageview_blanktip)
    private ImageView imageview_blanktip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy; in between, the screen
        // receives bus events.
        App.getInstance().getmBus().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvProgramListActivity.this.finish();
            }
        });

        main_top.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The right title text is shown in white, while its click handler does nothing.
        main_top.getmRightTextView().setTextColor(Color.rgb(255, 255, 255));
        main_top.getmRightTextView().setVisibility(View.VISIBLE);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mHandler = new Handler();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // --listview增加了header，所以positon对应adapter中的索引则-1
                if (position < 1)
                    return;
                // Row 1, the first one below the header, reads adapter item 0; a null item returns
                // early.
                Object item = adapter.getItem(position - 1);
                if (item == null)
                    return;
            }
        });
        // Ten placeholder objects fill the list; the overridden notifyDataSetChanged then enables
        // load-more because the count is above zero.
        for (int i = 0; i < 10; i++)
            adapter.add(new Object());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm",
                Locale.getDefault());
        // The refresh header stores the time as month-day hour:minute.
        RefreshTime.setRefreshTime(getApplicationContext(),
                dateFormat.format(new Date()));

        // A refresh only stores the time and resets the page index; it reloads no data here.
        curPageIndex = 1;
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Holds untyped items and shows each as an ActivityTvProgramList_Item view.
     */
    private class MyAdapter extends ArrayAdapter<Object> {

        private Context mContext;

        public MyAdapter(Context cx) {
            mContext = cx;
        }

        /**
         * 清空adapter中的所有数据
         */
        public void clearAllData() {
            clear();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new item view is built only when no recycled view is passed in; both paths then
            // set the content for this position.
            if (convertView == null) {
                convertView = new ActivityTvProgramList_Item(
                        TvProgramListActivity.this);
                ((ActivityTvProgramList_Item) convertView)
                        .setContent(getItem(position));
            } else
                ((ActivityTvProgramList_Item) convertView)
                        .setContent(getItem(position));
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Both branches hide the blank tips; only load-more differs, off for an empty list and
            // on otherwise, so an empty list can't ask for more pages.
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

    @Override
    public void onDismiss(AbsListView absListView, int[] positions) {
        // Each dismissed position is removed from the adapter in the order the array gives.
        for (int i : positions) {
            adapter.remove(i);
        }
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Every Event posted on the app bus arrives here; only MainEvent_ExitApp acts, by closing
        // this screen, and a null event is ignored.
        if (null == event)
            return;
        if (event instanceof MainEvent_ExitApp) {
            finish();
        }

    }

}
