/*
 * Plays the video whose URL arrives in the "videoUrl" intent extra on a SuperPlayer view, and
 * forwards the activity's pause and resume to the player. Network changes reach this class through
 * the OnNetChangeListener methods, where losing the connection or having no network at all shows a
 * toast.
 */
package cn.misaza.sxgd.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import com.superplayer.library.SuperPlayer;

public class FullScreenVideoActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener {

    private SuperPlayer player;
    private String videoPath;
    private boolean isLive;
    private long mPosition = 0L;
    private long pos = 0L;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video_layout);
        // "pos" is read as a long, with 0 when the extra is absent.
        videoPath = getIntent().getStringExtra("videoUrl");
        pos = getIntent().getLongExtra("pos", 0);
        initView();
        initVideo(videoPath);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // player is assigned in initView during onCreate; the null check covers a layout without
        // that view.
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

    private void initView() {
        // The player is looked up in the layout, so setContentView must run before initView.
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        //直播需要配置
        player.setLive(false);
    }

    /**
     * 设置视频地址
     */
    private void initVideo(String videoUrl) {
        // play is called last in the chain, after every listener and the title are set; the title
        // is the video URL itself.
        player.setNetChangeListener(true)//设置监听手机网络状态，在Mobile网络下提示用户
                .setOnNetChangeListener(this) //实现网络变化回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                })//播放器准备完毕回调
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                    }
                })//视频播放完成回调，直播不需要
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                    }
                }) //各种状态回调
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                    }
                })
                .setTitle(videoUrl)
                .play(videoUrl); //设置视频地址


        // Display settings come after play is called: the picture is stretched with fitXY, the top
        // controls are hidden and the center control is shown.
        player.setScaleType("fitXY");

        player.setShowTopControl(false);
        player.showCenterControl(true);
        player.setPlayerWH(0, player.getMeasuredHeight());
    }

    /**
     * Stops playback, reports RESULT_CANCELED to the caller and closes the activity.
     */
    private View.OnClickListener scaleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            player.stop();
            setResult(RESULT_CANCELED);
            finish();
        }
    };

}
