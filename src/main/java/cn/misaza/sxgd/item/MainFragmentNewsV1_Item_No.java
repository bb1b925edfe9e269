/*
 * Fills a news row with an optional left picture, a title and a date from one item. The picture
 * block is shown or collapsed depending on whether the item has a pic value, and the title prefers
 * sytitle over title. A null item leaves the row showing whatever it showed before.
 */
package cn.misaza.sxgd.item;

import Bean.AK_AssistanceBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtils;

public class MainFragmentNewsV1_Item_No extends LinearLayout {
    private String tag = MainFragmentNewsV1_Item_No.class.getSimpleName();

    private Context context = null;

    private AK_AssistanceBean.Assistance content = null;

    @ViewInject(R.id.relativelayout_left)
    private RelativeLayout relativelayout_left;
    @ViewInject(R.id.imageview_picss)
    private ImageView imageview_pic;
    @ViewInject(R.id.textview_title)
    private TextView textview_title;
    @ViewInject(R.id.textview_browse)
    private TextView textview_browse;
    @ViewInject(R.id.textview_date)
    private TextView textview_date;


    public MainFragmentNewsV1_Item_No(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.main_news_1_item_no, this);
        x.view().inject(this, view);
    }

    /**
     * Center-crops the picture and shows the same placeholder while loading and after a failure.
     */
    private ImageOptions getImageOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.sx_load_bk)
                .setFailureDrawableId(R.mipmap.sx_load_bk)
                .build();
    }

    /**
     * Returns without touching the views when content is null, so a reused row keeps the previous
     * item's text and picture.
     */
    public void setContent(AK_AssistanceBean.Assistance content) {
        this.content = content;
        if (this.content == null)
            return;

        // Both the image and its container switch together. GONE makes the block take no space
        // when there is no picture.
        if (this.content.getPic() != null) {
            imageview_pic.setVisibility(VISIBLE);
            relativelayout_left.setVisibility(VISIBLE);
            // pic is non-null on this branch, so appending "" does not produce the text null.
            x.image().bind(imageview_pic, this.content.getPic() + "", getImageOptions());
        } else {
            imageview_pic.setVisibility(GONE);
            relativelayout_left.setVisibility(GONE);
        }
        textview_title.setText(StringUtils.getStringValueEx((this.content.getSytitle() == null ? this.content.getTitle() : this.content.getSytitle())));
        textview_date.setText(StringUtils.getStringValueEx(this.content.getTime()));
    }

}
