/*
 * Shows one column's videos as a list with a player above it. onCreate reads the title, image and
 * lmid extras and builds the views, and each onResume reloads page 0 through flushData, which
 * fills the adapter and plays the first row. Tapping a row moves the player, description, time and
 * like icon to that row's vid. Three tab labels switch lmtype and reload; pull-to-refresh and
 * load-more share the page counter. The same vid is used for likes (getZan and zan), comments
 * posted by submit, the share link and the comment screen.
 */
package cn.misaza.sxgd.activity;

import Bean.AK_AssistanceBean;
import Bean.ResMsg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.fragment.MainFragmentNewsV4;
import cn.misaza.sxgd.fragment.MainFragmentNewsV5;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import org.xutils.image.ImageOptions;
import org.xutils.x;

import utils.ShareSdk;
import utils.T;

import widget.CustomAlertDialog;

import xlist.XListView;

/**
 * One onClick serves every view registered with this in initView and sayView. The SuperPlayer and
 * XListView callbacks are implemented below.
 */
public class MainNews4Activity extends BaseActivity implements View.OnClickListener, SuperPlayer.OnNetChangeListener, XListView.IXListViewListener {
    /**
     * Id of the item shown in the header. A successful load sets it from the first row, and a row
     * tap sets it from that row. getZan, zan, submit, both share buttons and the comment screen
     * read it.
     */
    public int vid;
    /**
     * Rows collected for the current lmid and lmtype. flushData appends each page here and then
     * hands the adapter this same reference. A tab click or a load of page 0 swaps in a new empty
     * list before the request is sent.
     */
    public List<AK_AssistanceBean.Assistance> data = new ArrayList<AK_AssistanceBean.Assistance>();
    private SuperPlayer player;//播放器
    private String videourl;
    private long mPosition = 0;
    private boolean isLive;
    private FrameLayout ddx;
    private String title, images;
    private XListView list;
    private MyAdapter myAdapter;
    private TextView about;
    private TextView say;
    private ImageView back;
    private ImageButton share;
    /**
     * True while the description is expanded to three lines. Only the ext case of onClick flips
     * it.
     */
    private boolean open = false;
    private ImageView arrowIcon;
    private TextView viewCount;
    private View close;
    private ImageView zanIcon;
    private View ext, shareBtn, viewComment;
    private TextView extText;
    private TextView bt;
    private ImageView tp;
    /**
     * Column id taken from the "lmid" intent extra. It is sent unchanged with every page request.
     */
    private int lmid;
    /**
     * Created in onCreate and used only to delay the pull-to-refresh reload.
     */
    private Handler mHandler;
    /**
     * Index of the next page to request. It is -1 when the last response was short or could not be
     * parsed.
     */
    private int page = 0;
    /**
     * Number of rows asked for per request. It is also the threshold for a full page in onSuccess.
     */
    private int pageSize = 20;
    /**
     * Sent as lmtype. It starts at 2, the value the left_b tab also sets.
     */
    private int type = 2;
    private TextView left_a;
    private TextView left_b;
    private TextView left_c;

    /**
     * Network callbacks from the player, registered in initVideo. Only a lost connection and no
     * network show a toast; the wifi, mobile and onNetChange handlers do nothing.
     */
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

    @Override
    public void onMobile() {

    }

    /**
     * Loads one page of items for the current lmid and type. page is the page index sent as
     * "pagenumber"; page 0 starts the list afresh.
     */
    private void flushData() {

        // A negative page means the last response could not be parsed or was the last page.
        // Loading stops here, and only onRefresh, onResume or a tab click (all set page to 0) can
        // start it again.
        if (page < 0) {
            list.stopRefresh();
            list.stopLoadMore();
            return;
        }

        if (page == 0) {
            data = new ArrayList<>();
        }
        final boolean firstPage = page == 0;

        // The four values travel as one JSON string in the "json" body field. For example, the
        // third page of tab left_a sends pagenumber 2, pagesize 20, the lmid and lmtype 3.
        RequestParams param = new RequestParams("https://api.newsapp.example/api/lmxx.php");
        HashMap<String, Object> obj = new HashMap<String, Object>();
        obj.put("pagenumber", page);
        obj.put("pagesize", pageSize);
        obj.put("lmid", lmid);
        obj.put("lmtype", type);
        param.addBodyParameter("json", JSON.toJSONString(obj));
        // With no logged-in user the header carries "0"; otherwise it carries the user id as text.
        // The other three requests in this class build the same three headers.
        param.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        param.addHeader("referer", "api.newsapp.example");
        param.setHeader("User-Agent", "sxgd");
        // The progress shown here is hidden by onFinished, onError and onCancelled. onSuccess does
        // not hide it itself.
        showProgress();
        x.http().post(param, new Callback.CommonCallback<String>() {


            // The failure, cancel and finish paths all run onLoad, so the pull header and footer
            // stop spinning whatever the outcome.
            @Override
            public void onCancelled(CancelledException cex) {
                onLoad();
                hideProgress();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onLoad();
                hideProgress();
            }

            @Override
            public void onFinished() {
                onLoad();
                hideProgress();
            }

            @Override
            public void onSuccess(String result) {
                // Date fields in the reply are read in the pattern given here.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                AK_AssistanceBean bean = null;
                // A parse failure is swallowed and leaves bean null, which the check below turns
                // into page -1, ending further loads.
                try {
                    bean = gson.fromJson(result, AK_AssistanceBean.class);
                } catch (Exception e) {
                }
                if (bean == null) {
                    page = -1;
                    return;
                }
                // A full page (at least pageSize rows) means more may follow, so page goes on to
                // the next index. A short page is the last one, so -1 stops load-more.
                if (bean.getData().size() >= pageSize) {
                    // Example with pageSize 20: page 0 returns 20 rows, so page becomes 1. Page 1
                    // returns 7 rows, so page becomes -1 and data holds 27 rows. The next
                    // onLoadMore then stops at the guard at the top.
                    page++;
                } else {
                    page = -1;
                }
                // Rows are appended here; a load of page 0 started from a new list.
                data.addAll(bean.getData());
                myAdapter.data = data;
                // A column with no rows only empties the list; the header keeps what it shows.
                if (data.isEmpty()) {
                    myAdapter.notifyDataSetChanged();
                    return;
                }
                // Every successful load points the header back at the first row of the whole list,
                // not at the rows just added.
                videourl = data.get(0).getStdvideo();
                about.setText(data.get(0).getTitle());
                viewCount.setText(data.get(0).getTime());
                // The player starts on the first row whenever page 0 was loaded, full or short; a
                // load-more leaves it playing.
                if (firstPage) {
                    initVideo(videourl);
                }
                // vid follows the first row after each load, so getZan reports the like state of
                // data's first row even after a load-more.
                vid = data.get(0).getVid();
                getZan();
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each call registers the listeners again and starts url. The prepared, complete, info and
     * error listeners have empty bodies, so only the network-change listener acts. Afterwards the
     * picture is stretched with fitXY, the top bar is hidden, the center control is shown, and the
     * player's current measured height is passed on.
     */
    private void initVideo(String url) {
        player.setNetChangeListener(true)//设置监听手机网络
                .setOnNetChangeListener(this)//实现网络变化回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {

                    }
                }) //准备播放回调
                .onComplete(new Runnable() {
                    @Override
                    public void run() {

                    }
                })
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {

                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {

                    }
                })
                .setTitle("")
                .play(url);
        player.setScaleType("fitXY");
        player.setShowTopControl(false);
        player.showCenterControl(true);
        player.setPlayerWH(0, player.getMeasuredHeight());
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout. It
     * must also run before the first flushData in onResume, which uses list and myAdapter.
     */
    private void initView() {
        close = findViewById(R.id.close);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        zanIcon = (ImageView) findViewById(R.id.zan_icon);
        ext = findViewById(R.id.ext);
        extText = (TextView) findViewById(R.id.ext_text);
        shareBtn = findViewById(R.id.share_btn);
        viewComment = findViewById(R.id.view_comment);
        bottom_view = findViewById(R.id.bottom_view);
        back = (ImageView) findViewById(R.id.mediacontroller_top_back);
        share = (ImageButton) findViewById(R.id.mediacontroller_top_share);
        ddx = (FrameLayout) findViewById(R.id.ddx);
        list = (XListView) findViewById(R.id.list);
        about = (TextView) findViewById(R.id.about);
        viewCount = (TextView) findViewById(R.id.view_count);
        say = (TextView) findViewById(R.id.say);
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        // Marks the player as on-demand playback, not live.
        player.setLive(false);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        say.setOnClickListener(this);
        viewComment.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        ext.setOnClickListener(this);
        zanIcon.setOnClickListener(this);
        close.setOnClickListener(this);
        bt = (TextView) findViewById(R.id.bt);
        tp = (ImageView) findViewById(R.id.tp);
        // The header shows the column title and the "image" extra, loaded as a circular
        // center-cropped picture with memory caching.
        bt.setText(title);
        ImageOptions pack = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setCircular(true)
                .build();
        x.image().bind(tp, images, pack);
        // Pull-down calls onRefresh and pull-up calls onLoadMore on this activity.
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setXListViewListener(this);
        myAdapter = new MyAdapter();
        list.setAdapter(myAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the header and is ignored. Tapping the third entry gives position
                // 3, which becomes adapter index 2.
                if (position < 1)
                    return;

                // the first row is the list header
                position = position - 1;
                if (position < 0)
                    return;

                // The row is read from the adapter's list, the rows shown: a tab or refresh gives
                // data a new list at once, and the adapter only gets it when the load succeeds.
                if (myAdapter.getItem(position) == null)
                    return;

                // The tapped row's stdvideo replaces videourl and is played below. Its title and
                // time fill the header, and getZan refreshes the like icon for its vid.
                videourl = myAdapter.getItem(position).getStdvideo();
                myAdapter.getItem(position).getTitle();
                about.setText(myAdapter.getItem(position).getTitle());
                vid = myAdapter.getItem(position).getVid();
                getZan();
                initVideo(videourl);
                viewCount.setText(myAdapter.getItem(position).getTime());

            }
        });
        left_a = (TextView) findViewById(R.id.left_a);
        left_b = (TextView) findViewById(R.id.left_b);
        left_c = (TextView) findViewById(R.id.left_c);
        // Each tab paints itself black and the other two grey, resets paging to page 0 with 20
        // rows, and reloads with its lmtype: left_a 3, left_b 2, left_c 1.
        left_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_a.setTextColor(Color.BLACK);
                left_b.setTextColor(Color.parseColor("#878787"));
                left_c.setTextColor(Color.parseColor("#878787"));
                // A new list is made while the adapter keeps the old one until the next successful
                // load reassigns it. Until then a click reads the old rows from the adapter.
                data = new ArrayList<>();
                type = 3;
                page = 0;
                pageSize = 20;
                flushData();
                // The list jumps to the top as soon as the request is sent, before the new rows
                // arrive.
                list.setSelection(0);
            }

        });
        left_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_b.setTextColor(Color.BLACK);
                left_a.setTextColor(Color.parseColor("#878787"));
                left_c.setTextColor(Color.parseColor("#878787"));
                data = new ArrayList<>();
                type = 2;
                page = 0;
                pageSize = 20;
                flushData();
                list.setSelection(0);
            }
        });
        left_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_c.setTextColor(Color.BLACK);
                left_b.setTextColor(Color.parseColor("#878787"));
                left_a.setTextColor(Color.parseColor("#878787"));
                data = new ArrayList<>();
                type = 1;
                page = 0;
                pageSize = 20;
                flushData();
                list.setSelection(0);
            }
        });
        flushUi();

    }

    /**
     * Writes the time saved by onRefresh into the list header, then stops both indicators. Every
     * flushData callback except onSuccess calls it.
     */
    private void onLoad() {
        // 停止刷新和加载
        list.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        list.stopRefresh();
        list.stopLoadMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_news_4_details_listview);
        // The starting intent must carry extras. A missing "lmid" reads as 0.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        images = bundle.getString("image");
        lmid = bundle.getInt("lmid");
        mHandler = new Handler();
        initView();
        // Wires the comment panel after the main views.
        sayView();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The change goes to the player first, then the screen orientation and fullscreen flag are
        // set to match.
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            // Landscape locks the screen and goes fullscreen with the back button hidden; portrait
            // restores both.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                back.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                back.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Views of the comment panel: the panel itself, its cancel button, the text box and the length
     * counter.
     */
    private View sayView;
    private View cancel;
    private EditText sayEdit;
    private TextView countText;
    private TextView otherText;

    /**
     * Binds the comment panel and sends its cancel and submit buttons to onClick. The watcher
     * keeps sayText and the counter in step with the box. For example, typing five characters
     * stores them in sayText and shows "5".
     */
    private void sayView() {
        countText = (TextView) findViewById(R.id.a);
        otherText = (TextView) findViewById(R.id.b);
        sayView = findViewById(R.id.sayView);
        cancel = findViewById(R.id.cancel);
        View submit = findViewById(R.id.submit);
        sayEdit = (EditText) findViewById(R.id.say_text);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        sayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores "" and a count of 0, so text deleted by hand or by the close
                // button is not sent.
                if (!TextUtils.isEmpty(s.toString())) {
                    // The counter shows the character count of the whole box.
                    sayText = s.toString();
                    countText.setText("" + sayText.length());
                } else {
                    sayText = "";
                    countText.setText("0");
                }
            }
        });
    }

    /**
     * Latest text from the comment box. It is null until the first edit; the submit check uses
     * TextUtils.isEmpty, which rejects null and "" alike.
     */
    private String sayText;

    /**
     * Runs only from the submit case of onClick, after an empty check. The panel holding that
     * button is shown by the say case only when App.instance.user is non-null and has a phone
     * number, and this method reads the user without its own null check.
     */
    private void submit() {
        Map map = new HashMap();
        map.put("plip", "");
        map.put("userid", App.instance.user.getUserid());
        map.put("plcontent", sayText);
        map.put("plusername", App.instance.user.getUsername());
        map.put("type", "1");
        // The comment is stored against the vid now playing with type "1", as the comment screen lists it.
        map.put("id", vid);
        showProgress();
        RequestParams param = new RequestParams("https://api.newsapp.example/api/pl.php");
        param.addBodyParameter("json", JSON.toJSONString(map));
        param.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        param.addHeader("referer", "api.newsapp.example");
        param.setHeader("User-Agent", "sxgd");
        x.http().post(param, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                Log.e("zxf", result);
                // A reply other than code 200 refuses the comment: its message is shown and the
                // text stays in the box.
                ResMsg msg = JSON.parseObject(result, ResMsg.class);
                if (msg.getCode() != 200) {
                    T.showShort(MainNews4Activity.this, msg.getMessage());
                    return;
                }
                // On success the box and sayText are cleared, the panel is closed and the soft
                // keyboard is hidden.
                sayEdit.setText("");
                sayText = "";
                T.showShort(MainNews4Activity.this, "评论成功!");
                hideProgress();
                // Goes through onClick's cancel case, which hides the panel and shows the bottom
                // bar again.
                cancel.performClick();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                /* 隐藏软键盘 */
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            // The error's message is shown as a toast; onFinished also hides the progress.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MainNews4Activity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                hideProgress();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("zxf", cex.getMessage());
                hideProgress();
            }

            @Override
            public void onFinished() {
                Log.e("zxf", "onFinished");
                hideProgress();
            }
        });
    }

    /**
     * true hides the bottom bar and false shows it.
     */
    public void hideBottomView(boolean hideTitle) {
        if (hideTitle) {
            bottom_view.setVisibility(View.GONE);
        } else {
            bottom_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bottom bar. It swaps places with the comment panel in the say and cancel cases.
     */
    private View bottom_view;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                sayView.setVisibility(View.GONE);
                bottom_view.setVisibility(View.VISIBLE);
                break;
            // Clearing the box also makes the watcher reset sayText to "".
            case R.id.close:
                sayEdit.setText("");
                countText.setText("0");
                break;
            // Toggles the description between three lines and one line, with the label and arrow
            // icon changed to match.
            case R.id.ext:
                if (!open) {
                    about.setLines(3);
                    extText.setText("收起");
                    arrowIcon.setImageResource(R.mipmap.up_arrow23x);
                    open = true;
                } else {
                    about.setLines(1);
                    extText.setText("展开");
                    arrowIcon.setImageResource(R.mipmap.down_arrow3x);
                    open = false;
                }
                break;
            case R.id.mediacontroller_top_back:
                finish();
                break;
            // The share link is the mobile page with newsid set to vid, and the shared title is
            // the column title from the intent, not the row's title. For vid 15 the link ends in
            // newsid=15.
            case R.id.mediacontroller_top_share:

                ShareSdk.showShare(this, title, "http://m.newsapp.example/dbxq.php?newsid="+vid,
                        "http://m.newsapp.example/dbxq.php?newsid="+vid, "推荐");


                break;
            // Opening the comment panel passes four gates. If App.instance.ispl is off, a toast is
            // shown. With no user, the login screen opens. A user with no phone number gets a
            // dialog whose negative button opens UserBindTelInput. Otherwise the panel replaces
            // the bottom bar.
            case R.id.say:

                if (App.instance.ispl) {
                    if (App.instance.user == null) {
                        startActivity(new Intent(MainNews4Activity.this,
                                LoginInputActivity.class));
                    } else {
                        if (App.instance.user.getTel() == null) {
                            new CustomAlertDialog(MainNews4Activity.this)
                                    .builder()
                                    .setMsg("请先登录并绑定手机号")
                                    .setPositiveButton("暂不评论",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            })
                                    .setNegativeButton("去绑定",
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(
                                                            MainNews4Activity.this,
                                                            UserBindTelInput.class);
                                                    startActivity(intent);
                                                }
                                            }).show();
                        } else {
                            sayView.setVisibility(View.VISIBLE);
                            bottom_view.setVisibility(View.GONE);
                        }
                    }
                } else {
                    T.showShort(this, "评论关闭");
                }
                break;
            case R.id.share_btn:
                ShareSdk.showShare(this, title, "http://m.newsapp.example/dbxq.php?newsid="+vid,
                        "http://m.newsapp.example/dbxq.php?newsid="+vid, "推荐");
                break;
            // The comment screen receives vid as the int extra "vid".
            case R.id.view_comment:
                Intent intent1 = new Intent(this, MainNewsCommentActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("vid", vid);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.submit:
                // An empty or never-edited box gives a toast instead of a request.
                if (TextUtils.isEmpty(sayText)) {
                    T.showShort(this, "评论内容不能为空!");
                } else {
                    submit();
                }
                break;
            case R.id.zan_icon:
                //点赞
                zan();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the like icon for vid. With no user, the icon is set to unliked and no request is made.
     * The body sends vid as both id and newsid, with type 1. Only code 200 with isdz 1 shows the
     * liked icon; any other reply shows the unliked one.
     */
    private void getZan() {
        RequestParams request = new RequestParams("https://api.newsapp.example/api/isdz.php");
        Map map = new HashMap();
        if (App.instance.user == null) {
            zanIcon.setImageResource(R.mipmap.sx_btn_zan);
            return;
        } else {
            map.put("userid", App.instance.user.getUserid());
        }
        map.put("id", vid);
        map.put("type", 1);
        map.put("newsid", vid);
        request.addBodyParameter("json", JSON.toJSONString(map));
        request.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        request.addHeader("referer", "api.newsapp.example");
        request.setHeader("User-Agent", "sxgd");
        showProgress();
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResMsg resMsg = JSON.parseObject(result, ResMsg.class);
                if (resMsg.getCode() == 200) {
                    if (resMsg.getIsdz() == 1) {
                        zanIcon.setImageResource(R.mipmap.sx_btn_zan_1);
                    } else {
                        zanIcon.setImageResource(R.mipmap.sx_btn_zan);
                    }
                } else {
                    zanIcon.setImageResource(R.mipmap.sx_btn_zan);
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
        });
    }

    /**
     * Posts a like for vid. With no user only a toast is shown. Code 200 shows a toast and the
     * liked icon, code 300 shows the server's message, and other codes change nothing.
     */
    private void zan() {
        RequestParams request = new RequestParams("https://api.newsapp.example/api/dz.php");
        Map map = new HashMap();
        if (App.instance.user == null) {
            T.showShort(MainNews4Activity.this, "请登录");
            return;
        } else {
            map.put("userid", App.instance.user.getUserid());
        }
        map.put("id", vid);
        map.put("type", 1);
        map.put("newsid", vid);
        request.addBodyParameter("json", JSON.toJSONString(map));
        request.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        request.addHeader("referer", "api.newsapp.example");
        request.setHeader("User-Agent", "sxgd");
        showProgress();
        x.http().post(request, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                ResMsg resMsg = JSON.parseObject(result, ResMsg.class);
                if (resMsg.getCode() == 200) {
                    T.showShort(MainNews4Activity.this, "点赞成功");
                    zanIcon.setImageResource(R.mipmap.sx_btn_zan_1);
                } else if (resMsg.getCode() == 300) {
                    T.showShort(MainNews4Activity.this, resMsg.getMsg());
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
        });
    }

    public void onTimedText(String text) {

    }

    public void onTimedTextUpdate(byte[] pixels, int width, int height) {

    }

    @Override
    public void onLoadMore() {
        // page already holds the next page index, set when the last full page arrived.
        flushData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is forwarded to the player so playback stops while the screen is hidden.
        if (player != null) {
            player.onPause();
        }

    }

    @Override
    public void onDestroy() {
        // The player is stopped and then released.
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.onDestroy();
        }
        // If the static instances are set, initVideo is called on the MainFragmentNewsV4 instance
        // with that fragment's own videourl and videobpic, and stopPlayback is called on the
        // MainFragmentNewsV5 instance's mp when it is non-null.
        if (MainFragmentNewsV4.instance != null) {
            MainFragmentNewsV4.instance.initVideo(MainFragmentNewsV4.instance.videourl, MainFragmentNewsV4.instance.videobpic);
        }
        if (MainFragmentNewsV5.instance != null) {
            if (MainFragmentNewsV5.instance.mp != null) {
                MainFragmentNewsV5.instance.mp.stopPlayback();
            }
        }
    }

    @Override
    public void onNetChange(int netStatus) {
    }

    @Override
    public void onRefresh() {

        // The refresh waits one second, then saves the current time as "MM-dd HH:mm" and reloads
        // from page 0.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The saved time is what onLoad later shows in the list header.
                SimpleDateFormat format = new SimpleDateFormat(
                        "MM-dd HH:mm", Locale.getDefault());
                String time = format.format(new Date());
                RefreshTime.setRefreshTime(getApplicationContext(), time);
                page = 0;
                flushData();

            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        // A load of the first page starts on every resume, including the first one after onCreate,
        // and replaces the rows shown.
        page = 0;
        flushData();
        // The reload request is sent before super.onResume; the player resumes afterwards.
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    private void flushUi() {
    }

    /**
     * Keeps its own data reference, which only flushData's onSuccess replaces. Between a tab click
     * and the next successful load it therefore still shows the old rows. getItem indexes that
     * list directly, so positions must be below getCount.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Reassigned on every getView call, so it holds the badge of the row built most recently.
         */
        TextView bfz;
        public List<AK_AssistanceBean.Assistance> data = new ArrayList<AK_AssistanceBean.Assistance>();
        @Override
        public CharSequence[] getAutofillOptions() {
            return new CharSequence[0];
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public AK_AssistanceBean.Assistance getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AK_AssistanceBean.Assistance model = getItem(position);
            // Every call inflates a fresh row, and convertView is never reused.
            convertView = LayoutInflater.from(MainNews4Activity.this).inflate(R.layout.main_news_4_item_layout, null);
            ImageView v = (ImageView) convertView.findViewById(R.id.video);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView pl = (TextView) convertView.findViewById(R.id.pl);
            TextView play = (TextView) convertView.findViewById(R.id.play);
            bfz = (TextView) convertView.findViewById(R.id.bfz);
            title.setText(model.getTitle());
            play.setText(model.getTime());
            // The row thumbnail is loaded from the item's pic by the xUtils image loader.
            x.image().bind(v, model.getPic());

            // Uses the adapter position directly, with no header shift. The row's video, vid,
            // title and time replace the header's, getZan refreshes the like icon, and the video
            // starts playing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videourl = data.get(position).getStdvideo();
                    vid = data.get(position).getVid();
                    about.setText(data.get(position).getTitle());
                    // Every row is compared with the new vid, and each comparison sets the same
                    // bfz view.
                    for (int i = 0; i < data.size(); i++) {
                        if (vid == data.get(i).getVid()) {
                            bfz.setVisibility(View.VISIBLE);
                        } else {
                            bfz.setVisibility(View.GONE);
                        }
                    }


                    getZan();
                    initVideo(videourl);
                    viewCount.setText(data.get(position).getTime());

                    flushUi();
                }
            });

            return convertView;
        }

    }
}
