/*
 * Inflates activity_main_fgt_live_item_video and sizes its picture to the full screen width and a
 * third of the screen height left after 40 dp. setContent only stores the given model.
 */
package cn.misaza.sxgd.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.misaza.sxgd.R;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.LocalDisplay;

public class MainFragmentLive_Item_Video extends LinearLayout {

    @ViewInject(R.id.imageview_pic)
    private ImageView imageview_pic;

    private String tag = MainFragmentLive_Item_Video.class.getSimpleName();
    private Context context = null;
    private Object content = null;


    public MainFragmentLive_Item_Video(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Stretches the picture to fill the view without cropping, and shows the same placeholder
     * while loading and on failure.
     */
    private ImageOptions getImageOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();

        ImageOptions imageOptions = builder
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.sx_load_bk)//加载中默认显示图片
                .setFailureDrawableId(R.mipmap.sx_load_bk)//加载失败后默认显示图片
                .build();

        return imageOptions;
    }

    /**
     * Inflation and injection must run before imageview_pic is sized, or the field would still be
     * null.
     */
    private void init() {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.activity_main_fgt_live_item_video, this);
        x.view().inject(this, view);
        // For example, a 1920 px tall screen at density 3 gives (1920 - 120) / 3 = 600 px of
        // height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS,
                (LocalDisplay.SCREEN_HEIGHT_PIXELS - LocalDisplay.dip2px(context, 40)) / 3);
        imageview_pic.setLayoutParams(layoutParams);
    }

    public void setContent(Object model) {
        this.content = model;
        if (this.content == null) return;
    }
}
