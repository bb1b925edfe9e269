/*
 * Plays the media at the videourl extra in an embedded SuperPlayer, with the title extra shown
 * both in the title bar and on the player. The back arrow closes the screen, and playback is
 * stopped when the activity is destroyed.
 */
package cn.misaza.sxgd.activity;

import android.os.Bundle;
import android.view.View;

import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import com.superplayer.library.SuperPlayer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import widget.Title;

/**
 * 广播节目播放：播放 videourl，标题 title
 */
@ContentView(R.layout.activity_main_news5_floating)
public class MainNews5FloatingActivity extends BaseActivity {

    @ViewInject(R.id.main_top)
    private Title main_top;

    @ViewInject(R.id.view_super_player)
    private SuperPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must start this screen with extras holding title and videourl, because
        // getExtras() returns null when no extras were put.
        Bundle bun = getIntent().getExtras();
        main_top.setTitle(bun.getString("title"));
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        player.setTitle(bun.getString("title")).play(bun.getString("videourl"));
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity is torn down, so sound does not continue after the
        // screen closes.
        player.stop();
        super.onDestroy();
    }
}
