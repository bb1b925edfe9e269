/*
 * Shows a playable video above a paged list of titled, timed entries fetched by POST for the
 * column id, avatar and title passed in the launching intent. onResume, pull-to-refresh and the
 * left text button all reset page to 0 and call flushData, while load-more calls it with the page
 * index already advanced. The response callback appends rows, rebuilds the adapter on a first-page
 * load and starts the first entry's video in the VideoView. Playback is stopped on pause, on back
 * and before a row opens the floating player with that row's video.
 */
package cn.misaza.sxgd.activity;

import Bean.AK_AssistanceBean;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import xlist.XListView;

public class MainNews5Activity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * The page's video player, stopped in onPause, by the back button and before a row tap opens
     * the floating player.
     */
    public VideoView mp;
    private ImageButton top_back;
    private TextView titles, left_b;
    private XListView list;
    private FrameLayout ddx;
    private ImageView imageview_pic;
    /**
     * pic is the image URL bound as a circular picture in initView; videourl keeps the URL last
     * started from the first row.
     */
    private String pic, videourl;
    /**
     * Column id from the intent, sent as "lmid" in every list request.
     */
    private int lmid;
    private String title;
    private MyAdapter myAdapter;
    /**
     * Rows shown by the list; a page-0 load swaps in a fresh list, and a new adapter is then built
     * over it.
     */
    public ArrayList<AK_AssistanceBean.Assistance> data = new ArrayList<>();
    private long mPosition = 0;
    private Handler mHandler;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_news_5_details_listview);
        // Bundle.getInt yields 0 when "lmid" is absent, so such a request asks for column 0.
        Bundle b = this.getIntent().getExtras();
        this.title = b.getString("title");
        lmid = b.getInt("lmid");
        pic = b.getString("pic");
        // Created in onCreate on the UI thread, so onRefresh's delayed reload runs there too.
        mHandler = new Handler();
        initView();

    }

    private int page = 0;
    private int pageSize = 20;

    /**
     * Paging state: page is the page index sent as "pagenumber"; 0 means the first request and
     * starts the list afresh, -1 means the last response could not be parsed or was the last page
     * and loading stops.
     */
    private void flushData() {
        // When no more pages remain, the pull indicators are closed without sending a request.
        if (page < 0) {
            this.list.stopRefresh();
            this.list.stopLoadMore();
            return;
        }
        if (page == 0) {
            data = new ArrayList<>();
        }
        // Captured before the request because onSuccess changes page before it checks for a
        // first-page load.
        final boolean firstPage = page == 0;
        RequestParams params = new RequestParams("https://api.3xgd.com/api/fmdb.php");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pagenumber", page);
        map.put("pagesize", pageSize);
        map.put("lmid", lmid);
        // The query travels as one form field "json" holding an object with pagenumber, pagesize
        // and lmid; for example, the second load-more after a fresh start sends pagenumber 2 with
        // pagesize 20.
        params.addBodyParameter("json", JSON.toJSONString(map));
        // Without a logged-in user the header carries "0".
        params.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        params.addHeader("referer", "api.3xgd.com");
        params.setHeader("User-Agent", "sxgd");
        this.showProgress();
        // Each end path closes the pull indicators and hides the progress view; onFinished does
        // this again after whichever of the other callbacks ran.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                MainNews5Activity.this.onLoad();
                MainNews5Activity.this
                        .hideProgress();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                MainNews5Activity.this.onLoad();
                MainNews5Activity.this.hideProgress();
            }

            @Override
            public void onFinished() {
                MainNews5Activity.this.onLoad();
                MainNews5Activity.this.hideProgress();
            }

            @Override
            public void onSuccess(String arg0) {
                // The date pattern only affects Date fields in the bean.
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                AK_AssistanceBean dt = null;
                try {
                    dt = gson.fromJson(arg0, AK_AssistanceBean.class);
                } catch (Exception e) {
                }
                // A parse exception is swallowed, leaving dt null; the rows already shown stay and
                // further load-more requests stop.
                if (dt == null) {
                    MainNews5Activity.this.page = -1;
                    return;
                }
                // A full page suggests more records exist, so page goes on to the next index. A
                // short page is the last one, so -1 stops load-more.
                if (dt.getData().size() >= MainNews5Activity.this.pageSize) {
                    ++MainNews5Activity.this.page;
                } else {
                    MainNews5Activity.this.page = -1;
                }
                // Results are appended; a load of page 0 started from a new list.
                MainNews5Activity.this.data.addAll(dt.getData());
                // A load of page 0 builds a new adapter bound to the new data list. A load-more
                // appends to the list the adapter already shows, so the list keeps its place.
                if (firstPage) {
                    myAdapter = new MyAdapter(data);
                    list.setAdapter(myAdapter);
                }
                // A load of page 0 restarts playback from the first item's video; a load-more
                // leaves it playing.
                if (firstPage && !MainNews5Activity.this.data.isEmpty()) {
                    videourl = MainNews5Activity.this.data.get(0).getVideo();
                    initVideo(videourl);
                }
                // Refreshes the list for both the new adapter and rows appended to the existing
                // one.
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts streaming at once; failures reach the error listener set in initView.
     */
    private void initVideo(String videourl) {
        mp.setVideoURI(Uri.parse(videourl));
        mp.start();
    }

    private void initView() {
        ddx = (FrameLayout) findViewById(R.id.ddx);
        list = (XListView) findViewById(R.id.list);
        left_b = (TextView) findViewById(R.id.left_b);
        titles = (TextView) findViewById(R.id.title);
        mp = (VideoView) findViewById(R.id.surface_view);
        imageview_pic = (ImageView) findViewById(R.id.imageview_pic);
        top_back = (ImageButton) findViewById(R.id.top_back);
        // Both gestures report to this activity through onRefresh and onLoadMore.
        this.list.setPullRefreshEnable(true);
        this.list.setPullLoadEnable(true);
        this.list.setXListViewListener(this);
        top_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Playback is stopped before the activity closes.
                if (mp != null) {
                    mp.stopPlayback();
                }
                finish();
            }
        });

        // The first two branches only show a message and the unknown-error case shows one only for
        // I/O or timeout extras; just the final branch also stops playback.
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                if (arg1 == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {  // 服务出错
                    Toast.makeText(MainNews5Activity.this, "网络服务错误", Toast.LENGTH_LONG).show();
                } else if (arg1 == MediaPlayer.MEDIA_ERROR_UNKNOWN) { // 未指定的错误
                    if (arg2 == MediaPlayer.MEDIA_ERROR_IO) { // 文件或者网络相关的IO操作错误
                        Toast.makeText(MainNews5Activity.this, "无法访问服务器，网络文件错误，无法播放", Toast.LENGTH_LONG).show();
                    } else if (arg2 == MediaPlayer.MEDIA_ERROR_TIMED_OUT) { //  网络超时
                        Toast.makeText(MainNews5Activity.this, "网络超时", Toast.LENGTH_LONG).show();
                    }
                } else {  // 其它错误
                    mp.stopPlayback();
                    Toast.makeText(MainNews5Activity.this, "无法访问服务器，无法播放", Toast.LENGTH_LONG).show();
                }
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        // The picture is center-cropped, clipped to a circle and kept in the memory cache.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true).setCircular(true).build();
        x.image().bind(imageview_pic, pic, imageOptions);
        titles.setText(title);
        // Darkens the button text, then reloads from the first page with a page size of 20.
        left_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_b.setTextColor(Color.BLACK);

                data = new ArrayList<>();
                page = 0;
                pageSize = 20;
                flushData();
            }
        });

    }


    /**
     * Shows the last stored refresh time in the header and closes both pull indicators.
     */
    private void onLoad() {
        this.list.setRefreshTime(RefreshTime.getRefreshTime(this
                .getApplicationContext()));
        this.list.stopRefresh();
        this.list.stopLoadMore();
    }

    /**
     * Once page is -1, this call only closes the indicators.
     */
    @Override
    public void onLoadMore() {
        // page already holds the next page index, set when the last full page arrived.
        this.flushData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mp != null) {
            mp.stopPlayback();
        }
    }

    @Override
    public void onRefresh() {
        // Waits one second, stores the current time as "MM-dd HH:mm" for the header, then reloads
        // from page 0.
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                        Locale.getDefault());
                RefreshTime.setRefreshTime(MainNews5Activity.this
                                .getApplicationContext(),
                        format.format(new Date()));

                MainNews5Activity.this.page = 0;
                MainNews5Activity.this.flushData();
            }
        }, 1000);
    }

    @Override
    public void onNetChange(int netMobile) {
    }

    /**
     * Fetches the first page on every resume, including the first one after onCreate, and
     * replaces the rows shown.
     */
    @Override
    protected void onResume() {
        // Reset before flushData so the resume replaces rows rather than continuing paging.
        this.page = 0;
        this.flushData();
        super.onResume();
    }

    /**
     * Keeps the list it was constructed with, so rows appended to that same list appear after
     * notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        public ArrayList<AK_AssistanceBean.Assistance> data;

        public MyAdapter(ArrayList<AK_AssistanceBean.Assistance> data) {
            this.data = data;
        }

        @Override
        public CharSequence[] getAutofillOptions() {
            // Offers no autofill options.
            return new CharSequence[0];
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public AK_AssistanceBean.Assistance getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // A row's id is just its position.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final AK_AssistanceBean.Assistance item = this.getItem(i);
            // A fresh row view is inflated on every call; convertView is not reused.
            View v = LayoutInflater.from(MainNews5Activity.this).inflate(R.layout.main_news_5_details_listview_item, null);
            TextView biaoti = (TextView) v.findViewById(R.id.biaoti);
            TextView time = (TextView) v.findViewById(R.id.time);
            biaoti.setText(item.getTitle());
            // The time text is shown exactly as the server sent it.
            time.setText(item.getTime());
            // Each row's listener captures its own item, so a tap opens that row's video and
            // title.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops playback here before opening the floating player with the tapped row's
                    // video and title.
                    mp.stopPlayback();
                    Intent intent = new Intent(MainNews5Activity.this, MainNews5FloatingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("videourl", item.getVideo());
                    bundle.putString("title", item.getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            return v;
        }
    }
}
