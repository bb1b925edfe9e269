/*
 * Shows one news article: onCreate copies the article fields from the launching intent, fills the
 * header, renders the HTML body into a TextView, and picks an image, a video or no media block.
 * The bottom bar offers favoriting (sc), a comment panel (say, then submit), sharing and the
 * comment list; favoriting and commenting both require a logged-in user with a bound phone. Both
 * requests go to the server through xUtils as a single json form field and report back in
 * callbacks. The SuperPlayer moves between the inline container ddx and the fullScreen container
 * as the orientation changes. initView must run before the header is filled, and sayView before
 * the comment panel's click cases are used.
 */
package cn.misaza.sxgd.activity;

import Bean.ResMsg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.fragment.MainFragmentNewsV5;

import com.alibaba.fastjson.JSON;
import com.superplayer.library.SuperPlayer;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import utils.SPUtils;
import utils.ShareSdk;
import utils.T;

import widget.CustomAlertDialog;
import widget.Title;

/**
 * Serves as the click listener for the views registered in initView and sayView. It is also the
 * player's network listener, so connection changes arrive through the callbacks near the end of
 * the class.
 */
public class MainNewsActivity extends BaseActivity implements View.OnClickListener, SuperPlayer.OnNetChangeListener {
    private View bottom_view, cancel;
    private ImageView viewComment;
    private View shareBtn;
    private EditText sayEdit;
    private TextView content, about, viewCount;

    private View sayView;

    private boolean isLive;  // 播放类型：是直播还是点播
    private View close;
    private RelativeLayout fullScreen;
    private RelativeLayout videorl;
    private SuperPlayer player;
    private FrameLayout ddx;
    private RelativeLayout dmt;
    private TextView title, riqi, laiy, countText, limitText;
    private LinearLayout biaoti;
    private Title mTitle;
    private LinearLayoutManager mLayoutManager;
    private String sayText;
    private TextView say;
    private ImageView dianzan;
    private TextView extText;
    private ImageView arrowIcon;
    /**
     * True while the about text is expanded to three lines; only the ext case of onClick flips it.
     */
    private boolean open = false;

    private long mPosition = 0;
    /**
     * Copied from the intent extras in onCreate. images, stdvideos and gddvideos decide which
     * media block appears, and vid identifies the article in the favorite, comment, comment-list
     * and share actions.
     */
    String titles, times, images, sources, stdvideos, gddvideos, contents;
    int vid, cid;
    int type;

    /**
     * The RichText rendering is cleared and dropped, and the player is destroyed. stopPlayback is
     * also called on MainFragmentNewsV5.instance.mp, guarded against either reference being null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        richText.clear();
        richText = null;// help GC
        if (player != null) {
            player.onDestroy();
        }

        if (MainFragmentNewsV5.instance != null && MainFragmentNewsV5.instance.mp != null) {
            MainFragmentNewsV5.instance.mp.stopPlayback();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * The push extra; the title bar's back action compares it with "yes".
     */
    private String push;
    private LinearLayout videos;
    private ImageView imageview_pic;

    /**
     * The launching intent must carry extras, because bun is used without a check. A missing
     * string key yields null and a missing int key yields 0. The content extra must be present,
     * since replace is called on it below.
     */
    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.main_news_details);
        Bundle bun = getIntent().getExtras();
        push = bun.getString("push");
        times = bun.getString("time");
        titles = bun.getString("title");
        images = bun.getString("image");
        sources = bun.getString("source");
        stdvideos = bun.getString("stdvideo");
        gddvideos = bun.getString("gddvideo");
        contents = bun.getString("content");
        vid = bun.getInt("vid");
        cid = bun.getInt("cid");
        type = bun.getInt("type");
        // initView assigns the title, riqi, laiy, content, dmt, videos and player fields used
        // below, so it must come before them.
        initView();

        // Points are added only when a user object exists.
        if (App.instance.user != null) {
            App.AddPoint(5, 10);
        }

        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A "yes" push extra makes back start MainActivity before finishing; any other
                // value, null included, just finishes. Putting the constant first keeps a null
                // extra from throwing.
                if ("yes".equals(push)) {
                    Intent intent = new Intent();
                    intent.setClass(getApplication(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        dianzan = (ImageView) findViewById(R.id.dianzan);
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favoriting needs a user with a positive id and a non-null phone. A null phone
                // opens a dialog offering the bind screen, and no user at all opens the login
                // screen.
                if (App.instance.user != null && App.instance.user.getUserid() > 0) {


                    if (App.instance.user.getTel() == null) {
                        new CustomAlertDialog(MainNewsActivity.this).builder()
                                .setMsg("请先登录并绑定手机号")
                                .setPositiveButton("暂不收藏", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }

                                })
                                .setNegativeButton("去绑定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(MainNewsActivity.this, UserBindTelInput.class);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    } else {

                        sc();
                    }
                } else {
                    startActivity(new Intent(MainNewsActivity.this, LoginInputActivity.class));
                }

            }
        });
        title.getPaint().setFakeBoldText(true);
        title.setText(titles);
        riqi.setText(times);
        laiy.setText(sources);

        // The body is the layout's 17sp at the normal font size (1), 2sp less at small (0), 2sp more at large (2).
        content.setTextSize(15 + 2 * (int) SPUtils.get(this, "STP_FONT_SIZE", 1));
        // Each paragraph opened with the 2em text-indent style gets four en spaces added after its
        // tag before parsing. A link clicked in the body opens MainNews3Activity with the link as
        // infourl and the article title; returning true marks the click as handled.
        richText = RichText.fromHtml(contents.replace("<p style=\"text-indent: 2em;\">", "<p style=\"text-indent: 2em;\">&ensp;&ensp;&ensp;&ensp;")).autoFix(true).urlClick(new OnUrlClickListener() {
            @Override
            public boolean urlClicked(String url) {
                Intent intent = new Intent(MainNewsActivity.this, MainNews3Activity.class);
                Bundle bun = new Bundle();
                bun.putString("infourl", url);
                bun.putString("title", titles);
                intent.putExtras(bun);
                startActivity(intent);
                return true;
            }
        }).into(content);
        // Only one media block shows. A non-empty image wins over stdvideo, and stdvideo wins over
        // gddvideo; for example, an image of "" with a stdvideo set plays the stdvideo. With none
        // of them, the whole media area is hidden and the body's top margin is zeroed.
        if (images != null && !"".equals(images)) {

            dmt.setVisibility(View.VISIBLE);
            imageview_pic.setVisibility(View.VISIBLE);
            videos.setVisibility(View.GONE);

            x.image().bind(imageview_pic, images);
        } else if (stdvideos != null && !"".equals(stdvideos)) {

            dmt.setVisibility(View.VISIBLE);
            imageview_pic.setVisibility(View.GONE);
            videos.setVisibility(View.VISIBLE);
            initVideo(stdvideos);
        } else if (gddvideos != null && !"".equals(gddvideos)) {

            dmt.setVisibility(View.VISIBLE);
            imageview_pic.setVisibility(View.GONE);
            videos.setVisibility(View.VISIBLE);
            initVideo(gddvideos);
        } else {
            imageview_pic.setVisibility(View.GONE);
            videos.setVisibility(View.GONE);
            dmt.setVisibility(View.GONE);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
            layoutParams.topMargin = 0;
            content.setLayoutParams(layoutParams);
        }
        // sayView assigns countText, sayView, cancel and sayEdit, which the cancel, close and
        // submit cases of onClick dereference.
        sayView();
    }

    /**
     * Finds the comment panel's views and sends the cancel and submit clicks to this activity's
     * onClick. Only afterTextChanged does work; the text it stores in sayText is what submit
     * posts.
     */
    private void sayView() {
        countText = (TextView) findViewById(R.id.a);
        limitText = (TextView) findViewById(R.id.b);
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
                // Keeps sayText and the counter in step with the box; an empty box stores "" so
                // the submit check sees it as empty.
                if (!TextUtils.isEmpty(s.toString())) {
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
     * Switches the same bottom bar that the cancel and say cases swap against the comment panel.
     */
    public void showBottomView(boolean isShow) {
        if (isShow) {
            bottom_view.setVisibility(View.VISIBLE);
        } else {
            bottom_view.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on view id. An id without a case falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Swaps the comment panel back to the bottom bar. The success path of submit
                // reuses this case through performClick.
                sayView.setVisibility(View.GONE);
                bottom_view.setVisibility(View.VISIBLE);
                break;
            case R.id.close:
                // Clearing the box also fires the text watcher, which resets sayText to "".
                sayEdit.setText("");
                countText.setText("" + 0);
                break;
            case R.id.ext://展开

                // Alternates between a three-line and a one-line about text, with the label and
                // arrow swapped to match.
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
            case R.id.mediacontroller_top_back: //返回键
                finish();
                break;


            case R.id.say:// 评论
                // Comments require App.instance.ispl to be true. The player is paused first, then
                // the same login and phone checks as favoriting apply. Playback restarts and the
                // input panel replaces the bottom bar only when both checks pass; otherwise the
                // player stays paused.
                if (App.instance.ispl) {
                    player.onPause();
                    if (App.instance.user != null && App.instance.user.getUserid() > 0) {

                        if (App.instance.user.getTel() == null) {
                            new CustomAlertDialog(MainNewsActivity.this).builder()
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
                                            intent.setClass(MainNewsActivity.this, UserBindTelInput.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        } else {
                            player.start();
                            sayView.setVisibility(View.VISIBLE);
                            bottom_view.setVisibility(View.GONE);
                        }

                    } else {
                        startActivity(new Intent(MainNewsActivity.this, LoginInputActivity.class));
                    }

                } else {
                    T.showShort(MainNewsActivity.this, "评论关闭");
                }

                break;

            case R.id.submit:
                Log.e("result_submit", "开始评论");
                // sayText stays null until the watcher first fires. TextUtils.isEmpty treats null
                // and "" alike, so no request is sent in either case.
                if (TextUtils.isEmpty(sayText)) {
                    T.showShort(MainNewsActivity.this, "评论内容不能为空!");
                    break;
                }
                submit();
                break;
            case R.id.share_btn:
                // The share uses the article title, with the same vid-based page address for both
                // link arguments.
                ShareSdk.showShare(MainNewsActivity.this, titles, "http://m.news.example/dbxq.php?newsid=" + vid, "http://m.news.example/dbxq.php?newsid=" + vid, "推荐");
                break;
            case R.id.view_comment:
                // The comment list receives only vid, the same id that submit posts as id.
                Intent intent = new Intent(MainNewsActivity.this, MainNewsCommentActivity.class);
                Bundle b = new Bundle();
                b.putInt("vid", vid);
                intent.putExtras(b);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Posts a favorite request: the json field holds userid, type 1 and newsid from vid, sent with
     * userid, referer and User-Agent headers. Callers must ensure a user exists, because the body
     * reads getUserid unchecked; the dianzan listener does this.
     */
    private void sc() {
        Log.e("result_btn", "进入收藏新闻");

        RequestParams requestParams = new RequestParams("https://api.news.example/api/sc.php");
        Map<String, Object> pa = new HashMap<String, Object>();
        pa.put("userid", App.instance.user.getUserid());
        pa.put("type", 1);
        pa.put("newsid", vid);
        requestParams.addBodyParameter("json", JSON.toJSONString(pa));
        requestParams.addHeader("userid", (App.instance.user == null) ? "0" : "" + App.instance.user.getUserid());
        requestParams.addHeader("referer", "api.news.example");
        requestParams.setHeader("User-Agent", "sxgd");
        showProgress();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResMsg res = JSON.parseObject(result, ResMsg.class);
                // A 200 code with no message counts as added and shows the filled icon. A 200 code
                // with a message shows the star-off icon instead. Any other code leaves the icon
                // unchanged. The progress indicator is hidden in onFinished, which xUtils calls
                // after every outcome.
                if (res.getCode() == 200 && res.getMessage() == null) {

                    T.showShort(MainNewsActivity.this, "收藏成功");
                    dianzan.setImageResource(R.mipmap.btn_fav_w_d);

                } else if (res.getCode() == 200 && res.getMessage() != null) {
                    T.showShort(MainNewsActivity.this, res.getMessage());
                    dianzan.setImageResource(R.mipmap.starno);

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
     * Forwards the pause to the player so playback follows this screen's lifecycle; onResume does
     * the same for resuming.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    /**
     * Parameters arrive as left, right, top, bottom but are passed to setMargins as left, top,
     * right, bottom. For example, (ddx, true, 32, 32, 0, 0) gives 32 on the left and 32 on the
     * right. Existing MarginLayoutParams are changed in place, other params are wrapped in new
     * MarginLayoutParams, and a null view returns null.
     */
    public ViewGroup.LayoutParams setViewMargin(View v, boolean isPx, int left, int right, int top, int bottom) {
        if (null == v) {
            return null;
        }
        ViewGroup.LayoutParams params = v.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = null;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(params);
        }

        marginParams.setMargins(left, top, right, bottom);
        v.setLayoutParams(marginParams);
        return marginParams;
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; when it returns true, the activity stays open.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (player != null) {
            player.onConfigurationChanged(newConfig);
            // Portrait: videorl is shown and fullScreen is hidden and emptied, which already
            // detaches the player if it was there. The player is then added back to ddx and its
            // width is reset.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                videorl.setVisibility(View.VISIBLE);
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                ViewGroup parent = (ViewGroup) player.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                ddx.addView(player);
                player.setWidth();
            } else {

                ViewGroup parent = (ViewGroup) player.getParent();
                // A player that is not attached anywhere is left as is, and fullScreen is not
                // shown.
                if (null == parent) {
                    return;
                }

                parent.removeAllViews();
                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);

                // The immersive flags hide the system bars while the video fills the full-screen
                // container. The orientation is then requested as landscape.
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        } else {
            // Without a player, the full-screen container is simply hidden.
            fullScreen.setVisibility(View.GONE);

        }
    }

    /**
     * Of the network callbacks, only onDisConnect and onNoAvailable produce a notice; the other
     * three are empty.
     */
    @Override
    public void onNetChange(int netMobile) {

    }

    @Override
    public void onWifi() {

    }

    @Override
    public void onMobile() {

    }

    @Override
    public void onDisConnect() {

        Toast.makeText(MainNewsActivity.this, "网络链接断开", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(MainNewsActivity.this, "无网络链接", Toast.LENGTH_SHORT).show();
    }


    /**
     * Subscribes this activity to network changes and starts playing videoUrl with an empty title.
     * The scale type, the hidden top bar, the centre gestures and the size are set after play is
     * called.
     */
    private void initVideo(String videoUrl) {
        player.setNetChangeListener(true)//设置监听手机网络
                .setOnNetChangeListener(this)//实现网络变化回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {  //监听视频是否已经准备完成开始播放。（可以在出现第一帧的时候）

                        // Once playback is prepared, this removes the 32-pixel side margins that
                        // initView gave ddx, so the video spans the full width.
                        setViewMargin(ddx, true, 0, 0, 0, 0);

                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {  //监听视频是否已经播放完成了。

                    }
                })
                .onInfo(new SuperPlayer.OnInfoListener() {  //监听视频的相关信息。

                    @Override
                    public void onInfo(int what, int extra) {

                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) { //监听视频播放失败的回调

                    }
                })
                .setTitle("").play(videoUrl);//设置标题
        player.setScaleType("fitXY");
        player.setShowTopControl(false);// 不显示顶部的控制栏，静音等功能
        player.showCenterControl(true);// 开启滑动屏幕快进、快退、音量、亮度调节等功能
        // Passes a width of 0 together with the player's current measured height.
        player.setPlayerWH(0, player.getMeasuredHeight());


    }

    /**
     * Looks up the views that onCreate fills and registers this activity for the say,
     * view_comment, share_btn and close clicks. Several lookups and registrations happen twice.
     * setOnClickListener replaces the earlier listener rather than adding one, so each view still
     * gets a single callback.
     */
    private void initView() {
        videos = (LinearLayout) findViewById(R.id.videos);
        shareBtn = findViewById(R.id.share_btn);
        viewComment = (ImageView) findViewById(R.id.view_comment);

        bottom_view = findViewById(R.id.bottom_view);

        ddx = (FrameLayout) findViewById(R.id.ddx);

        say = (TextView) findViewById(R.id.say);

        player = (SuperPlayer) findViewById(R.id.view_super_player);
        // The player starts in non-live mode.
        player.setLive(false);
        imageview_pic = (ImageView) findViewById(R.id.imageview_pic);

        title = (TextView) findViewById(R.id.title);
        riqi = (TextView) findViewById(R.id.riqi);
        laiy = (TextView) findViewById(R.id.laiy);
        content = (TextView) findViewById(R.id.content);

        dmt = (RelativeLayout) findViewById(R.id.dmt);

        mTitle = (Title) findViewById(R.id.main_top);

        say.setOnClickListener(this);
        viewComment.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        biaoti = (LinearLayout) findViewById(R.id.biaoti);

        fullScreen = (RelativeLayout) findViewById(R.id.full_screen);
        videorl = (RelativeLayout) findViewById(R.id.videorl);
        close = findViewById(R.id.close);

        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        extText = (TextView) findViewById(R.id.ext_text);
        shareBtn = findViewById(R.id.share_btn);
        viewComment = (ImageView) findViewById(R.id.view_comment);
        bottom_view = findViewById(R.id.bottom_view);
        about = (TextView) findViewById(R.id.about);
        viewCount = (TextView) findViewById(R.id.view_count);
        say = (TextView) findViewById(R.id.say);

        say.setOnClickListener(this);
        viewComment.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        close.setOnClickListener(this);

        // ddx begins with 32-pixel left and right margins, which initVideo's onPrepared later
        // clears.
        setViewMargin(ddx, true, 32, 32, 0, 0);

    }

    /**
     * Builds the comment body from userid, plip, sayText, username, type "1" and vid as id. With
     * no user it returns before any progress or request.
     */
    private void submit() {
        Map<String, Object> pa = new HashMap<String, Object>();
        if (App.instance.user != null) {
            pa.put("userid", App.instance.user.getUserid());
        } else {
            T.showShort(MainNewsActivity.this, "请先登录");
            return;
        }
        pa.put("plip", "192.168.2.10");
        pa.put("plcontent", sayText);
        pa.put("plusername", App.instance.user.getUsername());
        pa.put("type", "1");
        pa.put("id", vid);
        showProgress();
        RequestParams requestParams = new RequestParams("https://api.news.example/api/pl.php");
        requestParams.addBodyParameter("json", JSON.toJSONString(pa));
        requestParams.addHeader("userid", (App.instance.user == null) ? "0" : "" + App.instance.user.getUserid());
        requestParams.addHeader("referer", "api.news.example");
        requestParams.setHeader("User-Agent", "sxgd");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A refusal in the reply (code other than 200) is shown, and the text and panel stay.
                ResMsg res = JSON.parseObject(result, ResMsg.class);
                if (res.getCode() != 200) {
                    T.showShort(MainNewsActivity.this, res.getMessage());
                    return;
                }
                // On success the box and sayText are cleared, the panel closes through the cancel
                // case, and the soft keyboard is hidden using the decor view's window token.
                sayEdit.setText("");
                sayText = "";
                T.showShort(MainNewsActivity.this, "评论成功!");
                hideProgress();
                cancel.performClick();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception message is shown in a Toast, and progress is hidden here as well
                // as in onFinished.
                Toast.makeText(MainNewsActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Set in onCreate so that onDestroy can clear the rendering.
     */
    RichText richText;

}
