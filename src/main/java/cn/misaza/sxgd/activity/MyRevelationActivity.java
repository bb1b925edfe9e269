/*
 * Shows a paged, pull-to-refresh list of revelations for the stored user id, fetched from a remote
 * endpoint 20 rows at a time. One page counter, curPageIndex, is set back to 0 by onResume and
 * onRefresh and raised by onLoadMore. getMyRevelationList then posts that page number, and its
 * response either replaces the rows (page 0) or appends to them. The datax list is shared by
 * reference with the inner adapter. Tapping a row opens the detail screen for that item. The
 * screen registers with the app's event bus in onCreate, unregisters in onDestroy, and closes on
 * an app-exit event.
 */
package cn.misaza.sxgd.activity;

import Bean.getbl_Result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

@ContentView(R.layout.activity_my_revelation)
public class MyRevelationActivity extends BaseActivity implements XListView.IXListViewListener{

    @ViewInject(R.id.listview)
    private XListView listView;
    @ViewInject(R.id.main_top)
    private Title main_top;
    /**
     * Zero-based page number sent as "pagenumber". The success callback reads it after the
     * response arrives to decide whether to clear the rows, so it must still hold the page that
     * was requested.
     */
    private int curPageIndex  = 0;
    private Handler mHandler;
    private MyAdapter myAdapter;
    /**
     * Rows gathered across all loaded pages. The adapter is given this same list through setData,
     * so clearing or appending here changes what the adapter shows at its next redraw.
     */
    private List<getbl_Result> datax = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getmBus().register(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a revelation's page the list is read again from its first page, so the
        // pages loaded before are not appended a second time.
        curPageIndex = 0;
        getMyRevelationList();
    }

    /**
     * Called from each response callback. It stops both the pull-down and pull-up indicators and
     * shows in the header the last refresh time saved through RefreshTime.
     */
    private void onLoad() {
        listView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Waits one second, then stores the current time as "MM-dd HH:mm" for the header and
        // reloads from page 0.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat   formatter   =   new   SimpleDateFormat(   "MM-dd HH:mm", Locale.getDefault());
                Date curDate   =   new Date(System.currentTimeMillis());
                String   str   =   formatter.format(curDate);
                RefreshTime.setRefreshTime(getApplicationContext(), str);
                curPageIndex = 0;
                getMyRevelationList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

        // The page number rises before the request and is not lowered on an error or an empty
        // page. The next pull-up therefore asks for the page after that one.
        curPageIndex++;
        getMyRevelationList();
    }

    /**
     * Sends pagenumber, a pagesize of 20 and the user id as one JSON string in the "json" body
     * field. The synchronized keyword covers only building and sending the request; the callbacks
     * run later.
     */
    public synchronized void getMyRevelationList(){
        RequestParams rp = new RequestParams("https://api.news-app.example/api/getwdbl.php");
        Map<String ,Object> params = new HashMap<>();
        params.put("pagenumber",curPageIndex);
        params.put("pagesize",20);
        // The body's user id comes from the stored user info and is an empty string when none is
        // saved.
        params.put("userid",UserUtils.getUserInfo(this).getString("userid",""));
        rp.addBodyParameter("json", JSON.toJSONString(params));
        Log.e("zxf","请求参数:" + rp.toJSONString());
        // The header user id comes from App.instance.user instead and is "0" when there is no user
        // object.
        rp.addHeader("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        rp.addHeader("referer", "api.news-app.example");
        rp.setHeader("User-Agent","sxgd");
        // The progress shown here is hidden again in each callback below.
        showProgress();
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                getbl_Result getbl_result = JSON.parseObject(s,getbl_Result.class);
                Log.e("zxf",s);
                // For page 0 the old rows are cleared only when the response arrives, so they stay
                // on screen while the request is pending.
                if(curPageIndex == 0){
                    datax.clear();
                }
                // An empty page leaves the current rows untouched and only shows a "no more data"
                // toast.
                if(!getbl_result.getData().isEmpty()){
                    datax.addAll(getbl_result.getData());
                    myAdapter.setData(datax);
                    myAdapter.notifyDataSetChanged();
                }else{
                    T.showShort(MyRevelationActivity.this,"没有更多数据！");
                }
                onLoad();
                hideProgress();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("zxf","错误" + throwable.getMessage());
                onLoad();
                hideProgress();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.e("zxf",e.getMessage());
                onLoad();
                hideProgress();
            }

            // xUtils calls onFinished after the success, error or cancel callback, so the
            // indicators and progress are stopped a second time here.
            @Override
            public void onFinished() {
                onLoad();
                hideProgress();
            }
        });
    }

    private void initView() {
        mHandler = new Handler();
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Load-more starts enabled; the adapter's notifyDataSetChanged turns it on or off
        // afterwards according to the row count.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        myAdapter = new MyAdapter(this);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Positions above 1 are shifted down by one to skip the list's header row, and
                // positions 0 and 1 both map to the first item. For example, tapping position 3
                // sends datax.get(2).
                bundle.putSerializable("data" , datax.get( i > 1 ?  i -1 : 0));
                startActivity(new Intent(MyRevelationActivity.this,RevelationDetailActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public void onDestroy() {
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (event == null)
            return;
        if(event instanceof MainEvent_ExitApp){
            finish();
        }
    }

    /**
     * Keeps a reference to the activity's list and builds each row from the item's reply and
     * content.
     */
    private class MyAdapter extends BaseAdapter {

        private List<getbl_Result> datas = new ArrayList<>();
        private LayoutInflater mInflater = null;
        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Turns pull-up loading off whenever the adapter holds no rows and back on as soon as it
         * holds any.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if(getCount() <= 0){
                listView.setPullLoadEnable(false);
            }else{
                listView.setPullLoadEnable(true);
            }
        }

        public void setData(List<getbl_Result> datas){
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            getbl_Result bean = datas.get(i);
            // Inflates a new row on every call and ignores the recycled view passed in.
            View itemView = mInflater.inflate(R.layout.activity_my_revelation_item,null);
            TextView bl_title = (TextView)itemView.findViewById(R.id.bl_title);
            ((TextView)itemView.findViewById(R.id.bl_status)).setText(bean.getReply());
            bl_title.setText(bean.getContent());
            return itemView;
        }
    }
}
