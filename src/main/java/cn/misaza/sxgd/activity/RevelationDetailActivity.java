/*
 * Displays one getbl_Result record passed in the intent extra data: its type name, name, time,
 * text, status or reply, avatar, optional video and any number of images. onCreate fills the views
 * from that record once; if the record is absent, the views keep their layout defaults. When the
 * record has media, a SuperPlayer plays it, and the activity's pause and resume are forwarded to
 * that player. The activity is also the player's network-change listener. showTopView hides or
 * shows the title, reply and user areas so that the video can fill the screen.
 */
package cn.misaza.sxgd.activity;

import Bean.getbl_Result;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.superplayer.library.SuperPlayer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.Utils;

import widget.GlideCircleTransform;
import widget.Title;

@ContentView(R.layout.activity_revelation_detail_layout)
public class RevelationDetailActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener {

    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.player)
    private SuperPlayer player;
    private boolean isLive;
    private ProgressBar mProgressBar = null;
    private long mPosition = 0;
    @ViewInject(R.id.bl_imageview_head)
    private ImageView blImageviewHead;
    @ViewInject(R.id.bl_name)
    private TextView blName;
    @ViewInject(R.id.bl_des)
    private TextView blDes;
    @ViewInject(R.id.content)
    private TextView content;
    @ViewInject(R.id.pics)
    private LinearLayout pics;
    @ViewInject(R.id.look_result)
    private Button lookResult;

    @ViewInject(R.id.chuli_result)
    private TextView chuli_result;
    @ViewInject(R.id.replay_view)
    private View replayView;
    @ViewInject(R.id.userinfo)
    private View userInfo;
    @ViewInject(R.id.ddx)
    private View video;
    @ViewInject(R.id.blname)
    private TextView bname;
    /**
     * Record received from the caller; it may be null, in which case only the back button is
     * wired.
     */
    private getbl_Result data;
    private  String url="http://media-host.example/1506008112677_91.mp4";


    /**
     * SuperPlayer network callback; it takes effect only after initVideo registers this activity
     * as the listener.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (getbl_Result) getIntent().getSerializableExtra("data");
        if (data != null) {
            bname.setText(data.getBltypename());
        }
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (data != null) {
            blName.setText(data.getName());
            blDes.setText(data.getAddtime());
            content.setText(data.getContent());
            // Status 4 shows the reply and the result button; any other status hides the button
            // and shows the status text.
            if (data.getZt() != 4) {
                lookResult.setVisibility(View.GONE);
                chuli_result.setText(data.getZhuangtai());
            } else {
                lookResult.setVisibility(View.VISIBLE);
                chuli_result.setText(data.getReply());
            }

            // The result button gets a click action only when the record has a non-empty url;
            // otherwise it can be visible but do nothing.
            if (data.getUrl() != null && !data.getUrl().equals("")) {
                lookResult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(RevelationDetailActivity.this, MainNews3Activity.class);
                        Bundle b = new Bundle();
                        // Passes the record's user id under vid and a fixed islook of 1 to the
                        // news screen.
                        b.putInt("vid", data.getUserid());
                        b.putString("infourl", data.getUrl());
                        b.putString("title", data.getTitle());
                        b.putInt("islook", 1);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                });

            }

            if (!TextUtils.isEmpty(data.getPic()) && !"".equals(data.getPic())) {
                // Crops the avatar to a circle, shows a placeholder while it loads and the
                // launcher icon if loading fails.
                RequestOptions options = new RequestOptions().centerCrop()
                        .placeholder(R.mipmap.nologinheader)
                        .error(R.mipmap.ic_launcher)
                        .priority(Priority.HIGH)
                        .transform(new GlideCircleTransform());
                Glide.with(this)
                        .load(data.getPic())
                        .apply(options)
                        .into(blImageviewHead);

            }

            // The video area is shown and started only when the record has media.
            if (!TextUtils.isEmpty(data.getMedia())) {
                video.setVisibility(View.VISIBLE);
                initVideo(data.getMedia());
            }

            if (!TextUtils.isEmpty(data.getPic1())) {
                // image URLs are separated by '|'
                String[] ps = data.getPic1().split("\\|");
                // Each URL gets its own full-width image, 250 dp tall with a 10 dp bottom margin,
                // converted to pixels by Utils.dip2px and added in order. For example, a|b adds
                // two images.
                for (String s : ps) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(RevelationDetailActivity.this, 250));
                    layoutParams.setMargins(0, 0, 0, Utils.dip2px(RevelationDetailActivity.this, 10));
                    imageView.setLayoutParams(layoutParams);
                    x.image().bind(imageView, s);
                    pics.addView(imageView);
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle to the player so that playback pauses and resumes with the
        // screen.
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
     * true shows the title, reply and user areas; false sets them to GONE so that they give up
     * their space to the video.
     */
    public void showTopView(boolean flag) {
        if (flag) {
            main_top.setVisibility(View.VISIBLE);
            replayView.setVisibility(View.VISIBLE);
            userInfo.setVisibility(View.VISIBLE);


        } else {
            main_top.setVisibility(View.GONE);
            replayView.setVisibility(View.GONE);
            userInfo.setVisibility(View.GONE);


        }
    }

    /**
     * Toggles full screen based on the current orientation. Portrait stretches the video to fill
     * its parent, hides the other areas and requests landscape. Landscape shrinks the video back
     * to 200 dp tall, shows the areas and requests portrait.
     */
    private View.OnClickListener scaleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    video.setLayoutParams(params);
                    showTopView(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(RevelationDetailActivity.this, 200));
                    video.setLayoutParams(params1);
                    showTopView(true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Turns on network monitoring with this activity as the listener, installs empty prepared,
     * complete, info and error callbacks, uses the URL as the title and starts playback. It then
     * sets the scale type and controls and hides the top control.
     */
    private void initVideo(String url) {
        player
                .setNetChangeListener(true)
                .setOnNetChangeListener(this)
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                })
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
                .setTitle(url)
                .play(url);
        player.setScaleType("fitXY");
        player.setShowTopControl(false);
        player.showCenterControl(true);
        // Passes a width of 0 and the height the player currently measures.
        player.setPlayerWH(0, player.getMeasuredHeight());
    }
}
