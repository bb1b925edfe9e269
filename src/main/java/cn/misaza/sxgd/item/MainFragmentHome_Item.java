/*
 * Shows one row of up to four tiles, left, middle, middle2 and right, each taken from the matching
 * slot of an AK_GlzcModelsContainer_Entity. setContent fills the tiles in that order with an icon,
 * a name and a background resource, and hides the first empty slot together with every slot after
 * it. Tapping a tile looks up that slot's model and asks the owning MainFragmentHome to switch to
 * the tab matching its module type. The constructor needs the fragment to be attached, since it
 * inflates and sizes the layout through the fragment's Activity.
 */
package cn.misaza.sxgd.item;

import Bean.AK_GlzcModels;
import Bean.AK_GlzcModelsContainer_Entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;
import cn.misaza.sxgd.fragment.MainFragmentHome;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.LocalDisplay;
import utils.StringUtils;

public class MainFragmentHome_Item extends LinearLayout {

    @ViewInject(R.id.item_RelativeLayout)
    private RelativeLayout item_RelativeLayout;

    @ViewInject(R.id.imageview_left)
    private ImageView imageview_left;
    @ViewInject(R.id.imageview_middle)
    private ImageView imageview_middle;
    @ViewInject(R.id.imageview_middle2)
    private ImageView imageview_middle2;
    @ViewInject(R.id.imageview_right)
    private ImageView imageview_right;

    @ViewInject(R.id.textview_left_title)
    private TextView textview_left_title;
    @ViewInject(R.id.textview_middle_title)
    private TextView textview_middle_title;
    @ViewInject(R.id.textview_middle_title2)
    private TextView textview_middle_title2;
    @ViewInject(R.id.textview_right_title)
    private TextView textview_right_title;

    @ViewInject(R.id.linearlayout_container)
    private LinearLayout linearlayout_container;

    @ViewInject(R.id.relativelayout_left)
    private RelativeLayout relativelayout_left;
    @ViewInject(R.id.relativelayout_middle)
    private RelativeLayout relativelayout_middle;
    @ViewInject(R.id.relativelayout_middle2)
    private RelativeLayout relativelayout_middle2;
    @ViewInject(R.id.relativelayout_right)
    private RelativeLayout relativelayout_right;

    private String tag = MainFragmentHome_Item.class.getSimpleName();
    /**
     * The owning fragment supplies the Activity used for inflation and sizing, and it receives
     * switchTab calls from tile clicks.
     */
    private MainFragmentHome context = null;
    private AK_GlzcModelsContainer_Entity content = null;

    public MainFragmentHome_Item(MainFragmentHome context) {
        super(context.getActivity());
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater factory = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.activity_main_fgt_home_item, this);
        x.view().inject(this, view);

        // Row height is a quarter of the screen width less 40 dp, but never below 77 dp. At
        // density 2 on a 720 px wide screen, (720 - 80) / 4 = 160 px, which is above the 154 px
        // floor, so 160 is kept. On a 480 px wide screen, (480 - 80) / 4 = 100 px, so the 154 px
        // floor is used.
        int width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dip2px(context.getActivity(), 40)) / 4;
        int width_2 = LocalDisplay.dip2px(context.getActivity(), 77);

        if (width < width_2)
            width = width_2;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, width);
        linearlayout_container.setLayoutParams(linearLayoutParams);

    }

    /**
     * Taps on any of the four tile containers land here. setContent must already have run with a
     * non-null entity, because content is read without a check. Any id other than left, middle or
     * middle2 is treated as the right tile.
     */
    @Event(value = {R.id.relativelayout_left, R.id.relativelayout_middle, R.id.relativelayout_middle2, R.id.relativelayout_right}, type = View.OnClickListener.class)
    private void onLeftMiddleRightClick(View v) {
        AK_GlzcModels model = null;
        if (v.getId() == R.id.relativelayout_left) {
            model = content.getLeft();
        } else if (v.getId() == R.id.relativelayout_middle) {
            model = content.getMiddle();
        } else if (v.getId() == R.id.relativelayout_middle2) {
            model = content.getMiddle2();
        } else {
            model = content.getRight();
        }
        // A tap on an empty slot is ignored.
        if (model == null) return;

        // Module types 0 to 5 map to tab indexes 0 to 5 in the fragment; any other type leaves the
        // tab unchanged.
        if (model.getModelType() == AK_GlzcModels.MODULE_TYPE_0) {
            context.switchTab(0);
        }
        if (model.getModelType() == AK_GlzcModels.MODULE_TYPE_1) {
            context.switchTab(1);
        }
        if (model.getModelType() == AK_GlzcModels.MODULE_TYPE_2) {
            context.switchTab(2);
        }
        if (model.getModelType() == AK_GlzcModels.MODULE_TYPE_3) {
            context.switchTab(3);
        }
        if (model.getModelType() == AK_GlzcModels.MODULE_TYPE_4) {
            context.switchTab(4);
        }
        if (model.getModelType() == AK_GlzcModels.MODULE_TYPE_5) {
            context.switchTab(5);
        }

    }

    /**
     * Builds options for 50 dp square, cropped images with 5 dp rounded corners, showing the
     * launcher icon while loading and on failure.
     */
    private ImageOptions getImageOptions() {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                .setRadius(DensityUtil.dip2px(5))
                // 如果ImageView的大小不是定义为wrap_content, 不要crop.
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)//加载中默认显示图片
                .setFailureDrawableId(R.mipmap.ic_launcher)//加载失败后默认显示图片
                .build();

        return imageOptions;
    }

    /**
     * Requires a non-null entity, since its slots are read straight away. The stored entity is
     * also what later taps read.
     */
    public void setContent(AK_GlzcModelsContainer_Entity model) {

        this.content = model;

        AK_GlzcModels model_1 = this.content.getLeft();
        AK_GlzcModels model_2 = this.content.getMiddle();
        AK_GlzcModels model_2_2 = this.content.getMiddle2();
        AK_GlzcModels model_3 = this.content.getRight();

        // Tiles fill strictly in order: the first null slot hides itself and every later tile,
        // then returns. For example, with left and middle set and middle2 null, both middle2 and
        // right are hidden even when right has a model. INVISIBLE rather than GONE keeps the
        // space, so the visible tiles keep their positions.
        if (model_1 == null) {
            relativelayout_left.setVisibility(View.INVISIBLE);
            relativelayout_middle.setVisibility(View.INVISIBLE);
            relativelayout_middle2.setVisibility(View.INVISIBLE);
            relativelayout_right.setVisibility(View.INVISIBLE);
            return;
        }
        relativelayout_left.setVisibility(View.VISIBLE);
        // The icon and background are resource ids from the model, applied directly to the views.
        imageview_left.setImageResource(model_1.getIcon());
        textview_left_title.setText(StringUtils.getStringValueEx(model_1.getName()));
        relativelayout_left.setBackgroundResource(model_1.getBackBg());

        if (model_2 == null) {
            relativelayout_middle.setVisibility(View.INVISIBLE);
            relativelayout_middle2.setVisibility(View.INVISIBLE);
            relativelayout_right.setVisibility(View.INVISIBLE);
            return;
        }
        relativelayout_middle.setVisibility(View.VISIBLE);
        imageview_middle.setImageResource(model_2.getIcon());
        textview_middle_title.setText(StringUtils.getStringValueEx(model_2.getName()));
        relativelayout_middle.setBackgroundResource(model_2.getBackBg());

        if (model_2_2 == null) {
            relativelayout_middle2.setVisibility(View.INVISIBLE);
            relativelayout_right.setVisibility(View.INVISIBLE);
            return;
        }
        relativelayout_middle2.setVisibility(View.VISIBLE);
        imageview_middle2.setImageResource(model_2_2.getIcon());
        textview_middle_title2.setText(StringUtils.getStringValueEx(model_2_2.getName()));
        relativelayout_middle2.setBackgroundResource(model_2_2.getBackBg());

        if (model_3 == null) {
            relativelayout_right.setVisibility(View.INVISIBLE);
            return;
        }
        relativelayout_right.setVisibility(View.VISIBLE);
        imageview_right.setImageResource(model_3.getIcon());
        textview_right_title.setText(StringUtils.getStringValueEx(model_3.getName()));
        relativelayout_right.setBackgroundResource(model_3.getBackBg());

    }
}
