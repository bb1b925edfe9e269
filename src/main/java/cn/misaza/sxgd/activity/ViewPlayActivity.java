/*
 * Plays the video passed in the "data" intent extra in a SuperPlayer, shows its title and time,
 * and lists related videos fetched page by page into a pull-to-refresh XListView. The page counter
 * and the data list are shared by the paging paths: onResume and onRefresh reset page to 0,
 * onLoadMore increments it, and the flushData callback clears the list on page 0 before appending
 * the reply. Tapping a row replaces data_ and restarts the same player on that item. Comment,
 * favourite and list requests are all posted as a single "json" body field with a userid header.
 * In onCreate, initView must bind the views and player before initVideo and flushUi use them.
 */
package cn.misaza.sxgd.activity;

import Bean.ResMsg;
import Bean.Video_Res;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;
import com.superplayer.library.SuperPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import utils.ShareSdk;
import utils.T;
import utils.Utils;

import widget.CustomAlertDialog;

import xlist.XListView;

/**
 * The activity itself is the click listener for every view wired in initView and sayView, the
 * player's network-change listener, and the list's refresh and load-more listener.
 */
public class ViewPlayActivity extends BaseActivity implements View.OnClickListener,
        SuperPlayer.OnNetChangeListener,
        XListView.IXListViewListener{
    private XListView list;
    private TextView about,viewCount,say,extText,sayCount;
    /**
     * Mirror of the comment box, kept in sync by the watcher in sayView; it is null until the
     * first edit and "" after the box is emptied, and submit checks both with TextUtils.isEmpty.
     */
    private String sayText;
    private SuperPlayer player;
    /**
     * Accumulates rows across pages; after the first non-empty reply the adapter's data field
     * points at this same list, so clearing it here also empties the adapter.
     */
    public List<Video_Res> data = new ArrayList<>();
    private View shareBtn,viewComment,ext,sayView,close,cancel,bottom_view;
    private EditText sayEdit;
    private ImageView staron,arrowIcon,zanIcon,back;
    private FrameLayout ddx;
    /**
     * The video now playing: it starts as the intent extra and is replaced when a list row is
     * tapped, and share, favourite, comment and flushData all read it.
     */
    private Video_Res data_;
    private MyAdapter myAdapter;
    /**
     * Created on the main thread in onCreate, so the delayed refresh in onRefresh runs on the UI
     * thread.
     */
    private Handler mHandler;
    private TextView sayTip;

    /**
     * Called only when switching to landscape; on KitKat and later the flags hide both the
     * navigation and status bars, and the sticky immersive flag lets an edge swipe show them
     * briefly before they hide again.
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Binds the comment panel and routes its cancel and submit buttons to onClick. The watcher
     * updates the counter after each edit: typing "abc" sets sayText to "abc" and the counter to
     * "3"; deleting everything sets "" and "0".
     */
    private void sayView(){
        sayCount = (TextView) findViewById(R.id.a);
        sayTip = (TextView) findViewById(R.id.b);
        sayView = findViewById(R.id.sayView);
        cancel = findViewById(R.id.cancel);
        View submit = findViewById(R.id.submit);
        sayEdit = (EditText) findViewById(R.id.say_text);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        sayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!TextUtils.isEmpty(editable.toString())){
                    sayText = editable.toString();
                    sayCount.setText(sayText.length()+"");
                }else{
                    sayText = "";
                    sayCount.setText("0");
                }
            }
        });
    }
    /**
     * The "data" extra is required: getStdvideo is called on it without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_layout);

        data_ = (Video_Res) getIntent().getSerializableExtra("data");
        mHandler = new Handler();
        if(player != null){
            player.stop();
        }
        // initView assigns player, list and adapter, so it has to run before initVideo and before
        // any list request.
        initView();
        initVideo(data_.getStdvideo());
        sayView();
    }

    /**
     * Forwards the change to the player, then locks the activity to the new orientation. Portrait
     * shows the back button and leaves fullscreen; landscape hides the system bars and back button
     * and enters fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (player != null){
            player.onConfigurationChanged(newConfig);
            if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                back.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                hideBottomUIMenu();
                back.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Toggles the bottom bar that the comment panel replaces while it is open.
     */
    public void showBottomView(boolean show){
        if(show){
            bottom_view.setVisibility(View.VISIBLE);
        }else{
            bottom_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Closes the comment panel and restores the bottom bar; submit's success path reaches
            // this case through cancel.performClick.
            case R.id.cancel:
                sayView.setVisibility(View.GONE);
                bottom_view.setVisibility(View.VISIBLE);
                break;
            case R.id.close:
                // setText also fires the watcher, so sayText becomes "" as well as the counter
                // resetting.
                sayEdit.setText("");
                sayCount.setText("0");
                break;
            case R.id.ext:
                // open starts false, so the first tap expands the description to three lines and
                // switches the label and arrow; the next tap collapses it to one line.
                if(!open){
                    about.setLines(3);
                    extText.setText("收起");
                    arrowIcon.setImageResource(R.mipmap.up_arrow23x);
                    open = true;
                }else{
                    about.setLines(1);
                    extText.setText("展开");

                    arrowIcon.setImageResource(R.mipmap.down_arrow3x);
                    open = false;
                }
                break;
            case R.id.mediacontroller_top_back:
                finish();
                break;
            case R.id.say:
                // Opening the panel passes three gates in order: the app-wide flag
                // App.instance.ispl must allow comments, the user must be logged in with a
                // positive userid (otherwise the login screen opens), and a phone number must be
                // bound (otherwise a dialog offers the binding screen).
                if (App.instance.ispl) {
                    if(App.instance.user ==null || App.instance.user.getUserid() <=0){
                        startActivity(new Intent(ViewPlayActivity.this, LoginInputActivity.class));
                        return;
                    }
                    if (App.instance.user.getTel()==null){
                        new CustomAlertDialog(this).builder()
                                .setMsg("请先登录并绑定手机号")
                                .setPositiveButton("暂不评论", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setNegativeButton("去绑定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(ViewPlayActivity.this, UserBindTelInput.class);
                                        startActivity(intent);
                                    }
                                }).show();
                        return;
                    }

                    sayView.setVisibility(View.VISIBLE);
                    bottom_view.setVisibility(View.GONE);
                } else
                    utils.T.showShort(ViewPlayActivity.this, "评论关闭");

                break;
            case R.id.view_comment:
                Log.e("look++","查看评论");
                // Passes data_ under the same "data" key this activity reads, so the comment
                // screen gets the video now playing.
                Intent intent = new Intent(ViewPlayActivity.this, ViewVideoCommentActivity.class);
                intent.putExtra("data", data_);
                startActivity(intent);

                break;
            case R.id.submit:
                // Stops empty or never-edited input here, so submit() only posts non-empty text.
                if(TextUtils.isEmpty(sayText)){
                    T.showShort(ViewPlayActivity.this,"评论内容不能为空!");
                    return;
                }
                submit();
                break;
            case R.id.share_btn:
                Log.e("SHRE","进入分享");

                // The same link, built from the video id, is passed as both link arguments.
                ShareSdk.showShare(this,data_.getTitle(),
                        "http://m.media-app.example/dbxq.php?newsid="+data_.getVid(),
                        "http://m.media-app.example/dbxq.php?newsid="+data_.getVid(),
                        "推荐"
                );
                break;
            case R.id.starno:
                sc();
                break;
        }
    }

    /**
     * Favourites the current video after the same login check as commenting. It posts userid, type
     * 1 and the video id as newsid. A code 200 reply with no message counts as newly favourited
     * and switches the star icon; a code 200 reply with a message shows that message and resets
     * the icon to the unstarred image. Other codes change nothing on screen.
     */
    private void sc(){

        Log.e("result_btn","进入收藏新闻");
        if(App.instance.user ==null || App.instance.user.getUserid() <=0){
            startActivity(new Intent(ViewPlayActivity.this, LoginInputActivity.class));
            return;
        }
        RequestParams params = new RequestParams("https://api.media-app.example/api/sc.php");
        Map<String,Object> m = new HashMap<>();
        m.put("userid",App.instance.user.getUserid());
        m.put("type",1);
        m.put("newsid",data_.getVid());

        params.addBodyParameter("json", JSON.toJSONString(m));
        params.addHeader(
                "userid",
                App.instance.user == null ? "0" : App.instance.user.getUserid() + ""
        );
        params.addHeader("referer", "api.media-app.example");
        params.addHeader("User-Agent", "sxgd");
        // The progress indicator is hidden by onFinished, onError or onCancelled; onSuccess leaves
        // it to onFinished.
        showProgress();
        x.http().post(
                params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ResMsg msg = JSON.parseObject(result,ResMsg.class);
                        if(msg.getCode() ==  200 && msg.getMessage() ==null){
                            T.showShort(ViewPlayActivity.this,"收藏成功");
                            staron.setImageResource(R.mipmap.btn_fav_w_d);
                        }else if(msg.getCode() ==  200 && msg.getMessage() !=null){
                            T.showShort(ViewPlayActivity.this,msg.getMessage());
                            staron.setImageResource(R.mipmap.starno);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hideProgress();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        hideProgress();
                    }

                    @Override
                    public void onFinished() {
                        hideProgress();
                    }
                }
        );

    }

    /**
     * Posts a search to the dz endpoint with a fixed userid of 91, page size 20, type 3 and the
     * current title as keyword. The reply is merged exactly as in flushData: page 0 clears the
     * list, and a non-empty page is appended.
     */
    private void zan(){
        RequestParams params = new RequestParams("https://api.media-app.example/api/dz.php");

        Map<String,Object> m = new HashMap<>();
        m.put("userid",91);
        m.put("pagesize", 20);
        m.put("type", 3);
        m.put("keyword", data_.getTitle());
        params.addHeader(
                "userid",
                App.instance.user == null ? "0" : App.instance.user.getUserid() + ""
        );
        params.addHeader("referer", "api.media-app.example");
        params.setHeader("User-Agent", "sxgd");
        params.addBodyParameter("json", JSON.toJSONString(m));
        showProgress();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result", result);
                Video_Res res = JSON.parseObject(result,Video_Res.class);
                Log.e("zxf",result);
                if(page ==0){
                    data.clear();
                    myAdapter.notifyDataSetChanged();
                }
                if(!res.getData().isEmpty()){
                    data.addAll(res.getData());
                    myAdapter.data = data;
                    myAdapter.notifyDataSetChanged();
                }else{
                    T.showShort(ViewPlayActivity.this,"没有更多数据！");
                }
                onLoad();
                hideProgress();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onLoad();
                hideProgress();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                onLoad();
                hideProgress();
            }

            @Override
            public void onFinished() {
                onLoad();
                hideProgress();
            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused and resumed with the activity so playback follows the screen's
        // visibility.
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        // Fetches the list again from its first page; the current page would be appended a
        // second time.
        page = 0;
        // onCreate does not request the list, so on first start this call loads page 0.
        flushData();
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    /**
     * Switching to mobile data or to wifi is ignored; only a lost connection or no connection
     * shows a toast.
     */
    @Override
    public void onMobile() {
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWifi() {
    }

    /**
     * Configures the shared player and starts path: network monitoring is enabled with this
     * activity as listener, the prepared, complete, info and error callbacks are empty, the
     * picture is stretched with fitXY, top controls are hidden and center controls shown. It runs
     * from onCreate and again for each tapped row, reusing the same player.
     */
    private void initVideo(String path) {
        this.player
                .setNetChangeListener(true)//设置监听手机网络状态
                .setOnNetChangeListener(this)//设置网络状态变化监听
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }

                }).onComplete(new Runnable() {

            @Override
            public void run() {
            }

        }).onInfo(new SuperPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
            }
        }).onError(new SuperPlayer.OnErrorListener() {
            @Override
            public void onError(int what, final int extra) {
            }
        }).setTitle("")
                .play(path);
        this.player
                .setScaleType("fitXY");
        this.player.
                setShowTopControl(false);
        this.player.showCenterControl(true);
        this.player.setPlayerWH(0, this.player.getMeasuredHeight());

    }

    /**
     * Expanded state of the description, toggled by the ext case in onClick.
     */
    private boolean open = false;

    /**
     * Toggles fullscreen by the current orientation: from portrait the video container fills its
     * parent and the activity goes landscape and fullscreen; from landscape the container returns
     * to 200dp tall, converted to pixels by Utils.dip2px, and the activity goes portrait and
     * leaves fullscreen.
     */
    private View.OnClickListener scaleListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    ddx.setLayoutParams(layoutParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(ViewPlayActivity.this, 200));
                    ddx.setLayoutParams(layoutParams1);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
            }
        }
    };

    /**
     * Waits one second on the main handler, stores the refresh time as month-day hour:minute
     * through RefreshTime, then reloads from page 0 so the reply replaces the list.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat(
                        "MM-dd HH:mm", Locale.getDefault());
                RefreshTime
                        .setRefreshTime(getApplicationContext(), format.format(new Date()));
                page = 0;
                flushData();
            }
        }, 1000);
    }

    /**
     * Shows the stored refresh time and stops both the pull-down and load-more indicators; every
     * callback path of flushData calls it, so neither indicator stays spinning after a failure.
     */
    private void onLoad() {
        list.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        list.stopRefresh();
        list.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so flushData sends the next zero-based page: after page
        // 0, the first load-more asks for pagenumber 1.
        page++;
        flushData();
    }

    /**
     * Binds every view, sets the player to non-live playback, registers the activity as listener
     * for the clickable views, enables both pull directions on the list, attaches an empty adapter
     * and shows the title and time of data_.
     */
    private void initView() {
        close = findViewById(R.id.close);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        zanIcon = (ImageView) findViewById(R.id.zan_icon);
        ext = findViewById(R.id.ext);
        extText = (TextView) findViewById(R.id.ext_text);
        shareBtn = findViewById(R.id.share_btn);
        staron = (ImageView) findViewById(R.id.starno);

        viewComment = findViewById(R.id.view_comment);
        bottom_view = findViewById(R.id.bottom_view);
        back = (ImageView) findViewById(R.id.mediacontroller_top_back);
        ddx = (FrameLayout) findViewById(R.id.ddx);
        list = (XListView) findViewById(R.id.list);
        about = (TextView) findViewById(R.id.about);
        viewCount = (TextView) findViewById(R.id.view_count);
        say = (TextView) findViewById(R.id.say);
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        player.setLive(false);
        back.setOnClickListener(this);
        say.setOnClickListener(this);
        viewComment.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        staron.setOnClickListener(this);
        ext.setOnClickListener(this);
        zanIcon.setOnClickListener(this);
        close.setOnClickListener(this);
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setXListViewListener(this);
        myAdapter = new MyAdapter();
        list.setAdapter(myAdapter);
        flushUi();
    }
    /**
     * Zero-based page number shared by onRefresh, onLoadMore, onResume and the flushData callback,
     * which reads it when the reply arrives, not when the request was sent.
     */
    private int page =0;
    /**
     * Runs again from a row tap, so the header always matches data_.
     */
    private void flushUi() {
        about.setText(data_.getTitle());
        viewCount.setText(data_.getTime());
    }

    /**
     * Builds the related-video query from data_: a positive cid is sent as a string keyword with
     * type 2; otherwise a non-empty skey is sent as keyword with type 1; otherwise neither keyword
     * nor type is sent. Example: cid 5 on the first page gives pagenumber 0, pagesize 20, keyword
     * "5" and type 2.
     */
    private void flushData(){
        RequestParams params = new RequestParams("https://api.media-app.example/api/xgsp.php");
        Map<String,Object> m = new HashMap<>();
        m.put("pagenumber",page);
        m.put("pagesize",20);
        if(data_.getCid() >0){
            m.put("keyword",data_.getCid()+"");
            m.put("type",2);
        }else if(!TextUtils.isEmpty(data_.getSkey())){
            m.put("keyword",data_.getSkey());
            m.put("type",1);
        }
        params.addBodyParameter("json", JSON.toJSONString(m));
        params.addHeader(
                "userid",
                App.instance.user == null ? "0" : App.instance.user.getUserid() + ""
        );
        params.addHeader("referer", "api.media-app.example");
        params.setHeader("User-Agent", "sxgd");
        showProgress();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Video_Res res = JSON.parseObject(result,Video_Res.class);
                Log.e("zxf",result);
                // Clearing on page 0 makes a refresh replace the list instead of appending to it.
                if(page ==0){
                    data.clear();
                    myAdapter.notifyDataSetChanged();
                }
                // An empty later page leaves the list untouched and only shows a toast; page has
                // already been incremented by onLoadMore and is not rolled back here. An empty
                // first page leaves the list empty.
                if(!res.getData().isEmpty()){
                    data.addAll(res.getData());
                    myAdapter.data = data;
                    myAdapter.notifyDataSetChanged();
                }else{
                    T.showShort(ViewPlayActivity.this,"没有更多数据！");
                }
                onLoad();
                hideProgress();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onLoad();
                hideProgress();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                onLoad();
                hideProgress();
            }

            @Override
            public void onFinished() {
                onLoad();
                hideProgress();
            }

        });
    }

    /**
     * Serves rows from whichever list flushData last assigned to data; row ids are just positions.
     */
    public class MyAdapter extends BaseAdapter {

        public List<Video_Res> data = new ArrayList<>();

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Video_Res getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Video_Res item = getItem(i);
            View view_ = LayoutInflater.from(ViewPlayActivity.this).inflate(
                    R.layout.main_news_4_item_layout,
                    null);
            ImageView video = (ImageView) view_.findViewById(R.id.video);
            TextView title = (TextView) view_.findViewById(R.id.title);
            TextView pl = (TextView) view_.findViewById(R.id.pl);
            TextView play = (TextView) view_.findViewById(R.id.play);

            title.setText(item.getTitle());
            play.setText(item.getTime());
            pl.setText("0次评论");
            x.image().bind(video, item.getPic());
            view_.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Switches playback to the tapped item and updates the header; the
                            // list is not refetched, so it still holds results for the earlier
                            // query.
                            data_ = getItem(i);
                            initVideo(data_.getStdvideo());
                            flushUi();
                        }
                    }
            );
            return view_;
        }

        @Override
        public CharSequence[] getAutofillOptions() {
            // Returns an empty array, so no autofill options are offered for the list.
            return new CharSequence[0];
        }
    }

    /**
     * Posts the comment for the current video with type "2", as the video comment screen lists them. When the reply has code 200 the box and sayText are
     * cleared, cancel.performClick closes the panel and restores the bottom bar, and the keyboard
     * is hidden.
     */
    private void submit(){
        Map<String, Object> m = new HashMap<>();
        // A null user stops the post before the progress indicator is shown.
        if(App.instance.user == null){
            T.showShort(this,"请先登录");
            return;
        }
        m.put("userid",App.instance.user.getUserid());
        // Fixed value sent for every comment.
        m.put("plip","192.168.2.10");
        m.put("plcontent",sayText);
        m.put("plusername",App.instance.user.getUsername());
        m.put("type","2");
        m.put("id",data_.getVid());
        showProgress();
        RequestParams params = new RequestParams("https://api.media-app.example/api/pl.php");
        params.addHeader(
                "userid",
                App.instance.user == null ? "0" : App.instance.user.getUserid() + ""
        );
        params.addHeader("referer","api.media-app.example");
        params.setHeader("User-Agent", "sxgd");
        params.addBodyParameter("json", JSON.toJSONString(m));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("zxf",result);
                // A reply other than code 200 refuses the comment: its message is shown and the
                // text stays in the box.
                ResMsg msg = JSON.parseObject(result, ResMsg.class);
                if (msg.getCode() != 200) {
                    // On this early return the progress indicator is left to onFinished.
                    T.showShort(ViewPlayActivity.this, msg.getMessage());
                    return;
                }
                // Clearing the box fires the watcher; sayText is then reset directly as well.
                sayEdit.setText("");//清空输入框的内容
                sayText = "";
                T.showShort(ViewPlayActivity.this,"评论成功!");
                hideProgress();
                // Runs onClick's cancel case, hiding the panel and showing the bottom bar again.
                cancel.performClick();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, so the keyboard is only hidden when the
                // service is there.
                if(imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the exception's own message as the toast text.
                Toast.makeText(ViewPlayActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                hideProgress();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("zxf",cex.getMessage());
                hideProgress();
            }

            @Override
            public void onFinished() {
                Log.e("zxf","onFinished");
                hideProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        if (player != null) {
            player.onDestroy();

        }
    }

    /**
     * If the player consumes back, such as leaving fullscreen, the activity stays open with the
     * player still playing; otherwise the normal back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (player != null && player.onBackPressed()) {
            return;
        }

        super.onBackPressed();

    }
}
