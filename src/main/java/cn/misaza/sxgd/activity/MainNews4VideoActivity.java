/*
 * Copies the vurl extra into videoUrl before super.onCreate runs, so the base setup already finds
 * the copied value in the intent.
 */
package cn.misaza.sxgd.activity;

import android.os.Bundle;

/**
 * 电视直播全屏播放（MainFragmentNewsV4 的全屏按钮）：FullScreenVideoActivity 播放 vurl
 */
public class MainNews4VideoActivity extends FullScreenVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("videoUrl", getIntent().getStringExtra("vurl"));
        super.onCreate(savedInstanceState);
    }
}
