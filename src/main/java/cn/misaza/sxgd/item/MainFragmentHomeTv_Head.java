/*
 * Builds the TV section header of the home screen. The constructor inflates
 * activity_main_fgt_home_tv_head into this layout, lets xUtils bind the annotated view field and
 * click handlers, and then sizes the picture. Two click targets each start a different activity
 * from the hosting Activity: one for R.id.container_2 and one for R.id.dslm.
 */
package cn.misaza.sxgd.item;

import Bean.AK_AssistanceBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.TvLiveDetailsActivity;
import cn.misaza.sxgd.activity.TvProgramListActivity;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.LocalDisplay;

public class MainFragmentHomeTv_Head extends RelativeLayout {
    @ViewInject(R.id.imageview_pic)
    private ImageView imageview_pic;

    private String tag = MainFragmentHomeTv_Head.class.getSimpleName();
    private Activity context = null;
    private Object content = null;
    private AK_AssistanceBean[] advBeans;
    private boolean canScroll = false;
    private int totalProgress = 0;


    /**
     * Takes an Activity rather than a plain Context because the click handlers call startActivity
     * on it. The field must be set before init runs, since init reads it.
     */
    public MainFragmentHomeTv_Head(Activity context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.activity_main_fgt_home_tv_head, this);

        x.view().inject(this, view);
        // The picture spans the full screen width and a third of the screen height, as read from
        // LocalDisplay. For example, a 1080 by 1920 screen gives a 1080 by 640 pixel picture.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_HEIGHT_PIXELS / 3);
        imageview_pic.setLayoutParams(layoutParams1);
    }

    private ImageOptions getImageOptions() {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.adv_loading_bk)//加载中默认显示图片
                .setFailureDrawableId(R.mipmap.adv_loading_bk)//加载失败后默认显示图片
                .build();

        return imageOptions;
    }

    /**
     * xUtils wires this private method as the click listener of R.id.container_2 during
     * x.view().inject in init. It opens TvLiveDetailsActivity through an explicit Intent with no
     * extras.
     */
    @Event(value = R.id.container_2, type = View.OnClickListener.class)
    private void onContainer2Click(View v) {
        Intent intent = new Intent();
        intent.setClass(this.context, TvLiveDetailsActivity.class);
        context.startActivity(intent);
    }

    @Event(value = R.id.dslm, type = View.OnClickListener.class)
    private void onDslmClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.context, TvProgramListActivity.class);
        context.startActivity(intent);
    }

}
