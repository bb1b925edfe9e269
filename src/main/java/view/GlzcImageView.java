/*
 * Wraps an inflated layout holding one ImageViewEx and loads a remote image into it through
 * xUtils. setContent stores the address and starts a load, and a click on the image starts the
 * same load again. The load callback then decides whether the image consumes touches, based on the
 * result and on whether the device is on Wi-Fi.
 */
package view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.misaza.sxgd.R;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import utils.NetworkStatusManager;

/**
 * 显示一个组合控件，包括一个ImageView视图。
 */
public class GlzcImageView extends LinearLayout {

    private LayoutInflater mInflater = null;
    /**
     * Image address passed to xUtils; while it is null the load is made with the text "null",
     * since "" + null yields that.
     */
    private String content = null;

    private ImageViewEx imageview_pic;

    private Context mContext;

    /**
     * Each delivered click repeats the load for the current content.
     */
    private View.OnClickListener myOnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            displayImage();
        }
    };

    public GlzcImageView(Context context) {

        this(context, null);

    }

    public GlzcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initWidget();
    }

    /**
     * 初始化各组件对象
     */
    private void initWidget() {

        mInflater = LayoutInflater.from(getContext());

        // Inflated with no parent, so the layout root's own parameters are not applied; the next
        // line sets full-size parameters instead.
        View glzc_imageview = mInflater.inflate(R.layout.glzc_imageview, null);
        glzc_imageview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        this.addView(glzc_imageview);

        initViews(glzc_imageview);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageview_pic.setScaleType(scaleType);
    }

    public void setAdjustViewBounds(boolean mode) {
        imageview_pic.setAdjustViewBounds(mode);
    }

    /**
     * 初始化图片按钮
     */
    private void initViews(View view) {
        // The layout must contain an ImageViewEx with this id; any other view type there fails
        // this cast during construction.
        imageview_pic = (ImageViewEx) view.findViewById(R.id.imageview_pic);
        imageview_pic.setOnClickListener(myOnListener);
    }

    private ImageOptions getImageOptions() {
        // Loading and failure show the same placeholder drawable, and the picture is
        // center-cropped.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.sx_load_bk)
                .setFailureDrawableId(R.mipmap.sx_load_bk)
                .build();
        return options;
    }

    private void displayImage() {

        x.image().bind(imageview_pic, "" + content, getImageOptions(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                setmViewTouchMode(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                setmViewTouchMode(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                setmViewTouchMode(false);
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * On Wi-Fi the image never consumes touches. Otherwise the flag is the inverse of the result:
     * a successful load gives false, so touches pass to the parent, while a failure or
     * cancellation gives true, so the image swallows them.
     */
    private void setmViewTouchMode(boolean touchable){
        if (NetworkStatusManager.getInstance().isWifi()){
            imageview_pic.setmViewTouchMode(false);
        }else{
            imageview_pic.setmViewTouchMode(!touchable);
        }
    }

    public void setContent(String content) {
        this.content = content;
        displayImage();
    }
}
