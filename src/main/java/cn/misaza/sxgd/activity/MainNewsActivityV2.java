/*
 * Shows one news item from the values passed in the launching intent: the title, time and source;
 * an HTML body rendered with RichText; and an image, a video in SuperPlayer, or no media block.
 * onCreate reads the extras, then calls initView to look up views, then fills them, and finally
 * calls sayView to wire up the comment panel, so views are found before any of them is used. The
 * bottom bar offers favourite (sc), opening the comment panel, the comment list and sharing; the
 * panel's text is kept in sayText by a text watcher and read by submit. The player is moved
 * between ddx and fullScreen on orientation changes and gets the activity's pause, resume, back
 * and destroy calls.
 */
package cn.misaza.sxgd.activity;

import Bean.ResMsg;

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

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import utils.ShareSdk;
import utils.T;

import widget.CustomAlertDialog;
import widget.Title;

/**
 * Serves as the click handler for the bottom bar and comment panel views registered in initView
 * and sayView, and as the player's network listener once initVideo registers it.
 */
public class MainNewsActivityV2 extends BaseActivity implements View.OnClickListener, SuperPlayer.OnNetChangeListener {


    /**
     * Filled from the intent extras in onCreate; a key that is missing leaves the field null.
     * images, stdvideos and gddvideos are checked in that order to choose the media block.
     */
    String titles;
    String images;
    String contents;
    String stdvideos;
    String gddvideos;
    String sources;
    String times;
    /**
     * Only the value "yes" makes the title's back action start MainActivity before finishing; null
     * or any other value just finishes.
     */
    private String push;
    int type;
    /**
     * News id sent in the favourite and comment requests, put into the share link and passed to
     * the comment list screen. A missing extra reads as 0.
     */
    int vid;
    int cid;
    private TextView title;
    private TextView laiy;
    private TextView riqi;
    private TextView content;
    private ImageView imageview_pic;
    private RelativeLayout dmt;
    private LinearLayout biaoti;
    private SuperPlayer player;
    private View bottom_view;
    private Title mTitle;
    private ImageView dianzan;
    private TextView say;
    private ImageView viewComment;


    private TextView about;
    private TextView viewCount;
    private ImageView arrowIcon;
    private TextView extText;
    private View close;
    private LinearLayoutManager mLayoutManager;
    /**
     * Whether the about text is expanded. The ext case flips it together with the line count,
     * label and arrow icon.
     */
    private boolean open = false;
    private LinearLayout videos;


    private View sayView;
    private View cancel;
    private View shareBtn;
    private EditText sayEdit;

    private TextView countText;

    private TextView labelText;

    private RelativeLayout videorl;
    private FrameLayout ddx;
    private RelativeLayout fullScreen;
    private boolean isLive;

    private long mPosition = 0;
    /**
     * Current comment text. It is set by the text watcher in sayView and cleared after a
     * successful submit; it stays null until the first edit, which the submit check also treats as
     * empty.
     */
    private String sayText;

    /**
     * Looks up and wires the comment panel, so it must run after setContentView. onCreate calls it
     * last. The cancel and submit views go through onClick.
     */
    private void sayView() {
        countText = (TextView) findViewById(R.id.a);
        labelText = (TextView) findViewById(R.id.b);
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
            public void afterTextChanged(Editable editable) {

                // The counter and sayText follow the field; an empty field stores "" so the
                // submit check sees it as empty.
                if (!TextUtils.isEmpty(editable.toString())) {

                    sayText = editable.toString();
                    // Typing "abc" stores "abc" and shows 3. The count is String.length(), so
                    // characters outside the basic plane each add 2.
                    countText.setText("" + sayText.length());
                } else {
                    sayText = "";
                    countText.setText("0");
                }
            }
        });

    }

    /**
     * Called by the player only after initVideo has registered this activity, so pages with an
     * image or no media never get these network toasts.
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
    public void onMobile() {

    }

    @Override
    public void onWifi() {

    }

    @Override
    public void onNetChange(int netWorkType) {

    }


    /**
     * Kept from onCreate so onDestroy can clear the rendered content before the reference is
     * dropped.
     */
    RichText richText;

    /**
     * Releases the rich text, then the player if it exists. The last check reaches into the static
     * MainFragmentNewsV5.instance and guards both that reference and its field against null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        richText.clear();
        richText = null;
        //在播放器的onDestroy方法调用此方法通知播发停止，销毁
        if (player != null)
            player.onDestroy();

        if (MainFragmentNewsV5.instance != null && MainFragmentNewsV5.instance.mp != null) {
            MainFragmentNewsV5.instance.mp.stopPlayback();
        }


    }

    @Override
    public void onBackPressed() {
        //判断播放器是否处于横屏状态
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * getExtras() is used without a null check, so this screen must be started with a bundle. The
     * content extra must also be present, because replace is called on it below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_news_details_v2);
        Bundle bundle = getIntent().getExtras();

        push = bundle.getString("push");
        times = bundle.getString("time");
        titles = bundle.getString("title");
        images = bundle.getString("image");
        sources = bundle.getString("source");
        stdvideos = bundle.getString("stdvideo");
        gddvideos = bundle.getString("gddvideo");
        contents = bundle.getString("content");
        vid = bundle.getInt("vid");
        cid = bundle.getInt("cid");
        type = bundle.getInt("type");


        initView();

        // Points are requested only when a user object exists.
        if (App.instance.user != null) {

            App.AddPoint(5, 10);
        }

        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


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
        // Favourite has three cases. With no user, or a userid of 0 or less, the login screen
        // opens. A user without a phone number gets a dialog whose positive button does nothing
        // and whose negative button opens the bind screen. Any other user triggers the sc request.
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.instance.user != null && App.instance.user.getUserid() > 0) {

                    if (App.instance.user.getTel() == null) {

                        new CustomAlertDialog(MainNewsActivityV2.this).builder()
                                .setMsg("请先登录并绑定手机号")
                                .setPositiveButton("暂不收藏", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }

                                }).setNegativeButton("去绑定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(MainNewsActivityV2.this, UserBindTelInput.class);
                                startActivity(intent);

                            }

                        }).show();


                    } else {
                        sc();

                    }
                } else {

                    startActivity(new Intent(MainNewsActivityV2.this, LoginInputActivity.class));

                }


            }
        });


        title.getPaint().setFakeBoldText(true);
        title.setText(titles);
        riqi.setText(times);
        laiy.setText(sources);

        // Each paragraph tag written exactly with the 2em text-indent style gets four en spaces
        // put right after it. Paragraph tags written any other way are left unchanged. The result
        // is rendered into the content TextView.
        richText = RichText.fromHtml(contents.replace("<p style=\"text-indent: 2em;\">", "<p style=\"text-indent: 2em;\">&ensp;&ensp;&ensp;&ensp;")).autoFix(true).into(content);

        // The image wins over both video extras, and stdvideos wins over gddvideos. An empty
        // string counts the same as null. Example: image "" with a stdvideo set hides the picture,
        // shows the videos block and plays stdvideos.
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


            // With no media block the content's top margin is set to 0. The cast assumes content
            // sits inside a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
            lp.topMargin = 0;


            content.setLayoutParams(lp);


        }


        sayView();
    }


    /**
     * Shows the bottom bar in portrait and hides it otherwise.
     */
    public void showBottomView(boolean isPortrait) {

        if (isPortrait) {
            bottom_view.setVisibility(View.VISIBLE);
        } else {
            bottom_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Closes the comment panel and brings back the bottom bar. The success path of submit
            // reuses this case through performClick.
            case R.id.cancel:
                sayView.setVisibility(View.GONE);
                bottom_view.setVisibility(View.VISIBLE);
                break;


            // Only the news id is passed, so the comment list screen depends entirely on vid.
            case R.id.view_comment:
                Intent intent = new Intent(this, MainNewsCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("vid", vid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.say:
                // App.instance.ispl turns commenting on or off as a whole. When it is on, the
                // player is paused first. The user checks then follow the same three cases as the
                // favourite button, and only a user with a phone number reaches player.start and
                // the open panel.
                if (App.instance.ispl) {
                    player.onPause();
                    if (App.instance.user != null && App.instance.user.getUserid() > 0) {
                        if (App.instance.user.getTel() == null) {

                            new CustomAlertDialog(MainNewsActivityV2.this).builder()
                                    .setMsg("请先登录并绑定手机号")
                                    .setPositiveButton("暂不评论", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                        }

                                    }).setNegativeButton("去绑定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(MainNewsActivityV2.this, UserBindTelInput.class);
                                    startActivity(intent);

                                }

                            }).show();


                        } else {
                            player.start();
                            sayView.setVisibility(View.VISIBLE);
                            bottom_view.setVisibility(View.GONE);
                        }
                    } else {
                        startActivity(new Intent(this, LoginInputActivity.class));
                    }
                } else {
                    T.showShort(this, "评论关闭");
                }


                break;
            case R.id.share_btn:

                // The share link is built from vid and passed in both link slots, with the title
                // as the share title.
                ShareSdk.showShare(MainNewsActivityV2.this, titles, "http://m.newsportal.example/dbxq.php?newsid=" + vid, "http://m.newsportal.example/dbxq.php?newsid=" + vid, "推荐");


                break;
            case R.id.close:
                // Empties the field; the text watcher then clears sayText and the counter as well.
                sayEdit.setText("");
                countText.setText("0");

                break;


            case R.id.ext:
                // Expanded shows 3 lines of about with the up arrow. Collapsed shows 1 line with
                // the down arrow. open records which state is now shown.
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


            case R.id.submit:

                Log.e("result_submit", "开始评论");


                // TextUtils.isEmpty is true for null as well as "", so a panel that was never
                // typed in is also rejected before any request is sent.
                if (TextUtils.isEmpty(sayText)) {
                    T.showShort(this, "评论内容不能为空!");
                    return;
                } else {

                    submit();
                }


                break;


        }
    }

    /**
     * Posts a favourite for the current news. The body is one "json" parameter holding {userid,
     * type 1, newsid vid}, sent with userid, referer and User-Agent headers. Callers have already
     * checked that a user exists. The progress shown here is hidden by onError, onCancelled and
     * onFinished.
     */
    private void sc() {
        Log.e("result_btn", "进入收藏新闻");
        RequestParams params = new RequestParams("https://api.newsportal.example/api/sc.php");
        Map<String, Object> maps = new HashMap<>();
        maps.put("userid", App.instance.user.getUserid());
        maps.put("type", 1);
        maps.put("newsid", vid);

        params.addBodyParameter("json", JSON.toJSONString(maps));
        params.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        params.addHeader("referer", "api.newsportal.example");
        params.setHeader("User-Agent", "sxgd");

        showProgress();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                ResMsg msg = JSON.parseObject(s, ResMsg.class);
                // A code of 200 with no message means the favourite was added, and the filled icon
                // is set. A code of 200 with a message shows the message and sets the empty star
                // icon. Any other code changes nothing on screen.
                if (msg.getCode() == 200 && msg.getMessage() == null) {
                    T.showShort(MainNewsActivityV2.this, "收藏成功");
                    dianzan.setImageResource(R.mipmap.btn_fav_w_d);

                } else if (msg.getCode() == 200 && msg.getMessage() != null) {

                    T.showShort(MainNewsActivityV2.this, msg.getMessage());
                    dianzan.setImageResource(R.mipmap.starno);

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                hideProgress();

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

                hideProgress();

            }

            @Override
            public void onFinished() {

                hideProgress();

            }
        });

    }


    /**
     * Forwards pause and resume to the player. The player view is found in initView, so this is
     * normally non-null.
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
     * Replaces the view's margins and returns the params it applied, or null for a null view. The
     * parameters run left, right, top, bottom, but setMargins takes left, top, right, bottom, so
     * they are reordered on the call below. Example: (ddx, true, 32, 32, 0, 0) gives 32 px left
     * and right and 0 top and bottom. Params that are not margin params are replaced by
     * MarginLayoutParams that copy their width and height.
     */
    public ViewGroup.LayoutParams setViewMargin(View view, boolean isUiMarginEnable,
                                                final int leftUi, final int rightUi, final int topUi, final int bottomUi) {

        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }

        marginParams.setMargins(leftUi, topUi, rightUi, bottomUi);

        view.setLayoutParams(marginParams);
        return marginParams;
    }

    /**
     * Android calls this instead of recreating the activity only for changes the manifest declares
     * as handled. Portrait moves the player back into ddx. Landscape moves it into fullScreen with
     * immersive flags and asks for landscape orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {


        super.onConfigurationChanged(newConfig);


        if (player != null) {

            player.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                videorl.setVisibility(View.VISIBLE);
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                // removeAllViews empties the player's whole current parent, not just the player,
                // before it is re-added to ddx.
                ViewGroup parent = (ViewGroup) player.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }


                ddx.addView(player);

                player.setWidth();


            } else {
                ViewGroup parent = (ViewGroup) player.getParent();
                // A player with no parent is left where it is, and fullScreen stays hidden.
                if (parent == null) {
                    return;
                }
                parent.removeAllViews();

                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        } else {
            fullScreen.setVisibility(View.GONE);
        }

    }


    /**
     * Sets up and starts playback of url. Network listening is turned on here, which is what makes
     * the onDisConnect and onNoAvailable toasts possible. After the call chain, the player uses
     * fitXY scaling, shows no top control, shows the center control, and gets a width of 0 with
     * its current measured height.
     */
    private void initVideo(String url) {


        player.setNetChangeListener(true)
                .setOnNetChangeListener(this)
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {

                        // Once the video is prepared, ddx loses the 32 px side margins that
                        // initView gave it.
                        setViewMargin(ddx, true, 0, 0, 0, 0);
                    }
                })
                .onComplete(new Runnable() {
                    @Override public void run() {

                    }
                })
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override public void onInfo(int what, int extra) {

                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override public void onError(int what, int extra) {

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
     * Finds the views used by onCreate and onClick and registers this activity as their click
     * listener. Several views are looked up and registered twice; the second assignment sets the
     * same view and the same listener. The player is set to non-live before any video is chosen.
     */
    private void initView() {
        videos = (LinearLayout) findViewById(R.id.videos);
        shareBtn = findViewById(R.id.share_btn);
        viewComment = (ImageView) findViewById(R.id.view_comment);
        bottom_view = findViewById(R.id.bottom_view);
        ddx = (FrameLayout) findViewById(R.id.ddx);
        say = (TextView) findViewById(R.id.say);


        player = (SuperPlayer) findViewById(R.id.view_super_player);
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

        // ddx keeps these side margins until a video reports prepared; for image or text-only
        // pages they stay.
        setViewMargin(ddx, true, 32, 32, 0, 0);


    }

    /**
     * Sends sayText as a comment on news vid. The body is one "json" parameter with the userid,
     * the user name, the text and the id, plus type as the string "1" (sc sends an integer). A
     * null user stops before any request and before the progress is shown.
     */
    private void submit() {

        Map<String, Object> maps = new HashMap<>();
        if (App.instance.user == null) {
            T.showShort(this, "请先登录");
            return;
        }
        maps.put("userid", App.instance.user.getUserid());
        maps.put("plip", "192.168.2.10");
        maps.put("plcontent", sayText);
        maps.put("plusername", App.instance.user.getUsername());
        maps.put("type", "1");
        maps.put("id", vid);
        showProgress();

        RequestParams params = new RequestParams("https://api.newsportal.example/api/pl.php");
        params.addBodyParameter("json", JSON.toJSONString(maps));
        params.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        params.addHeader("referer", "api.newsportal.example");
        params.setHeader("User-Agent", "sxgd");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                // A refusal in the reply (code other than 200) is shown, and the text and panel stay.
                ResMsg res = JSON.parseObject(s, ResMsg.class);
                if (res.getCode() != 200) {
                    T.showShort(MainNewsActivityV2.this, res.getMessage());
                    return;
                }
                sayEdit.setText("");
                sayText = "";
                T.showShort(MainNewsActivityV2.this, "评论成功!");
                hideProgress();
                // Reuses the cancel case to hide the panel and bring back the bottom bar.
                cancel.performClick();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                if (imm != null) {

                    // Hides the soft keyboard using the decor view's window token, since the
                    // focused field may already have been hidden with the panel.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                // A transport failure shows the throwable's message. The text and panel stay so
                // the user can submit again.
                Toast.makeText(MainNewsActivityV2.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                hideProgress();

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

                hideProgress();

            }

            @Override
            public void onFinished() {
                hideProgress();

            }
        });
    }

}
