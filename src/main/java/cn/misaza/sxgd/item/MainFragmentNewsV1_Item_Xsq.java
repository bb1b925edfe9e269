/*
 * Builds a row of up to three link blocks, each with its own name, image and address from one
 * item. setContent shows or hides each block independently by its name. A tap on a block opens
 * MainNews3Activity with that block's address and name. The row itself is the click listener for
 * all three blocks and tells them apart by the clicked view. onClick reads the item last passed to
 * setContent.
 */
package cn.misaza.sxgd.item;

import Bean.AK_AssistanceBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.MainNews3Activity;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import utils.StringUtils;

public class MainFragmentNewsV1_Item_Xsq extends LinearLayout implements View.OnClickListener {
    private String tag = MainFragmentNewsV1_Item_Xsq.class.getSimpleName();

    private Context context = null;

    private AK_AssistanceBean.Assistance content = null;

    /**
     * These fields are found by id in init, not filled by annotations.
     */
    private TextView textview_left_title;
    private TextView textview_mid_title;
    private TextView textview_mid2_title;
    private RelativeLayout relativelayout_left;
    private RelativeLayout relativelayout_mid;
    private RelativeLayout relativelayout_mid2;
    private ImageView imageview_left;
    private ImageView imageview_mid;
    private ImageView imageview_mid2;

    /**
     * Takes an Activity because onClick starts an activity from this context.
     */
    public MainFragmentNewsV1_Item_Xsq(Activity context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.main_news_1_item_xsq, this);
        x.view().inject(this, view);

        textview_left_title = (TextView) findViewById(R.id.textview_left_title);
        textview_mid_title = (TextView) findViewById(R.id.textview_mid_title);
        textview_mid2_title = (TextView) findViewById(R.id.textview_mid2_title);
        relativelayout_left = (RelativeLayout) findViewById(R.id.relativelayout_left);
        relativelayout_mid = (RelativeLayout) findViewById(R.id.relativelayout_mid);
        relativelayout_mid2 = (RelativeLayout) findViewById(R.id.relativelayout_mid2);
        imageview_left = (ImageView) findViewById(R.id.imageview_left);
        imageview_mid = (ImageView) findViewById(R.id.imageview_mid);
        imageview_mid2 = (ImageView) findViewById(R.id.imageview_mid2);
        // One listener serves all three blocks, and onClick identifies the block by the view it
        // receives.
        relativelayout_left.setOnClickListener(this);
        relativelayout_mid.setOnClickListener(this);
        relativelayout_mid2.setOnClickListener(this);
    }

    /**
     * Builds 30dp square, cropped options with 5dp rounded corners, showing the launcher icon
     * while loading and after a failure.
     */
    private ImageOptions getImageOptions() {
        return new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(30), DensityUtil.dip2px(30))
                .setRadius(DensityUtil.dip2px(5))
                .setCrop(true)
                            // 加载中或错误图片的ScaleType
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
    }

    /**
     * Unlike the other rows, a null content throws here. A blank name hides its block as
     * INVISIBLE, not GONE, so the remaining blocks keep their positions. A name shows its block
     * again, so a reused row shows the blocks an earlier item hid.
     */
    public void setContent(AK_AssistanceBean.Assistance content) {
        this.content = content;
        if (StringUtils.isBlank(content.getName1())) {
            relativelayout_left.setVisibility(INVISIBLE);
        } else {
            relativelayout_left.setVisibility(VISIBLE);
            textview_left_title.setText(content.getName1());
            // Bound without an options object, so the loader's defaults apply.
            x.image().bind(imageview_left, content.getImage1());
        }
        if (StringUtils.isBlank(content.getName2())) {
            relativelayout_mid.setVisibility(INVISIBLE);
        } else {
            relativelayout_mid.setVisibility(VISIBLE);
            textview_mid_title.setText(content.getName2());
            x.image().bind(imageview_mid, content.getImage2());
        }
        if (StringUtils.isBlank(content.getName3())) {
            relativelayout_mid2.setVisibility(INVISIBLE);
        } else {
            relativelayout_mid2.setVisibility(VISIBLE);
            textview_mid2_title.setText(content.getName3());
            x.image().bind(imageview_mid2, content.getImage3());
        }
    }

    /**
     * An INVISIBLE block receives no touch events, so only blocks whose names were set can be
     * tapped.
     */
    @Override
    public void onClick(View view) {
        // Uses the same "infourl" and "title" keys as the banner's lx 1 path.
        Intent intent = new Intent(context, MainNews3Activity.class);
        Bundle bundle = new Bundle();
        // View does not override equals, so this compares identity with the three registered
        // blocks, and exactly one of them always matches.
        if (view.equals(relativelayout_left)) {
            bundle.putString("infourl", content.getStrURL1());
            bundle.putString("title", content.getName1());
        } else if (view.equals(relativelayout_mid)) {
            bundle.putString("infourl", content.getStrURL2());
            bundle.putString("title", content.getName2());
        } else if (view.equals(relativelayout_mid2)) {
            bundle.putString("infourl", content.getStrURL3());
            bundle.putString("title", content.getName3());
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
