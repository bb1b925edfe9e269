/*
 * Lets the user pick one of three text sizes, stored as an integer under the "STP_FONT_SIZE" key
 * through SPUtils: 0 is small, 1 is normal and 2 is largest. A check image beside each button
 * marks the current choice, and whether that image is visible is the selection state that onClick
 * reads back. A new choice is saved and announced with a FontSizeChangedEvent_Msg on the app bus,
 * which the activity joins in onCreate and leaves in onDestroy.
 */
package cn.misaza.sxgd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import eventbus.Event;
import eventbus.FontSizeChangedEvent_Msg;

import utils.SPUtils;

import widget.Title;

/**
 * 字体大小设置.
 */
@org.xutils.view.annotation.ContentView(R.layout.activity_font_size_setup)
public class FontSizeSetup extends BaseActivity implements View.OnClickListener {

    @org.xutils.view.annotation.ViewInject(R.id.main_top)
    private Title main_top;

    @org.xutils.view.annotation.ViewInject(R.id.button_largest)
    private Button button_largest;

    @org.xutils.view.annotation.ViewInject(R.id.button_normal)
    private Button button_normal;

    @org.xutils.view.annotation.ViewInject(R.id.button_small)
    private Button button_small;

    @org.xutils.view.annotation.ViewInject(R.id.image_big)
    private ImageView image_big;

    @org.xutils.view.annotation.ViewInject(R.id.image_normal)
    private ImageView image_normal;

    @org.xutils.view.annotation.ViewInject(R.id.image_small)
    private ImageView image_small;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getmBus().register(this);

        initView();
    }

    @Override
    public void onDestroy() {
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        //标头事件
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three markers are hidden first so that at most one is visible afterwards; a stored
        // value outside 0..2 matches no case and leaves all three hidden.
        image_big.setVisibility(View.GONE);
        image_normal.setVisibility(View.GONE);
        image_small.setVisibility(View.GONE);

        // 1 is passed as the default argument, so with no stored value the normal marker is the
        // one shown.
        int nFont=(int) SPUtils.get(FontSizeSetup.this, "STP_FONT_SIZE", 1);
        switch(nFont)
        {
            case 0:
                image_small.setVisibility(View.VISIBLE);
                break;
            case 1:
                image_normal.setVisibility(View.VISIBLE);
                break;
            case 2:
                image_big.setVisibility(View.VISIBLE);
                break;
        }

        button_small.setOnClickListener(this);
        button_normal.setOnClickListener(this);
        button_largest.setOnClickListener(this);
        // The marker images get this listener too, but their ids match none of the branches in
        // onClick, so tapping them changes nothing.
        image_big.setOnClickListener(this);
        image_normal.setOnClickListener(this);
        image_small.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        boolean bFinish=false;
        // Each branch runs only while its marker is hidden, that is, while that option is not
        // already chosen, so tapping the current option saves nothing and posts no event. Example:
        // stored value 1, tap the small button; image_small was GONE, so it becomes visible, 0 is
        // saved and the event is posted.
        if(v.getId()==button_largest.getId() && image_big.getVisibility()==View.GONE)
        {
            image_small.setVisibility(View.GONE);
            image_big.setVisibility(View.VISIBLE);
            image_normal.setVisibility(View.GONE);
            SPUtils.put(FontSizeSetup.this, "STP_FONT_SIZE", 2);
            bFinish=true;
        }
        else if(v.getId()==button_normal.getId() && image_normal.getVisibility()==View.GONE)
        {
            image_small.setVisibility(View.GONE);
            image_big.setVisibility(View.GONE);
            image_normal.setVisibility(View.VISIBLE);
            SPUtils.put(FontSizeSetup.this, "STP_FONT_SIZE", 1);
            bFinish=true;
        }
        else if(v.getId()==button_small.getId() && image_small.getVisibility()==View.GONE)
        {
            image_small.setVisibility(View.VISIBLE);
            image_big.setVisibility(View.GONE);
            image_normal.setVisibility(View.GONE);
            SPUtils.put(FontSizeSetup.this, "STP_FONT_SIZE", 0);
            bFinish=true;
        }
        if(bFinish) {
            App.getInstance().getmBus().post(new FontSizeChangedEvent_Msg("FontSizeChangedEvent_Msg",2));
        }
    }

    /**
     * Bus subscriber that returns on null and takes no action for any other event.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(Event event) {
        if (event == null) {
            return;
        }
    }
}
