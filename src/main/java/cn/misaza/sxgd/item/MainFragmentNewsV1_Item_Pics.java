/*
 * Fills a three-picture news row from an item whose pic field holds up to three addresses
 * separated by pipes, plus a title and a date. Addresses are bound in order to the three image
 * views, and any view without an address is cleared. A null item, or a null pic, leaves the
 * previous pictures in place.
 */
package cn.misaza.sxgd.item;

import Bean.AK_AssistanceBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtils;

public class MainFragmentNewsV1_Item_Pics extends LinearLayout {
    private String tag = MainFragmentNewsV1_Item_Pics.class.getSimpleName();

    private Context context = null;

    private AK_AssistanceBean.Assistance content = null;

    @ViewInject(R.id.imageview_1)
    private ImageView imageview_1;
    @ViewInject(R.id.imageview_2)
    private ImageView imageview_2;
    @ViewInject(R.id.imageview_3)
    private ImageView imageview_3;

    @ViewInject(R.id.textview_des)
    private TextView textview_des;
    @ViewInject(R.id.textview_browse)
    private TextView textview_browse;
    @ViewInject(R.id.textview_date)
    private TextView textview_date;


    public MainFragmentNewsV1_Item_Pics(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.main_news_1_item_pics, this);
        x.view().inject(this, view);
    }

    private ImageOptions getImageOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.sx_load_bk)
                .setFailureDrawableId(R.mipmap.sx_load_bk)
                .build();
    }

    public void setContent(AK_AssistanceBean.Assistance content) {
        this.content = content;
        if (this.content == null)
            return;

        // With a null pic none of the three image views is touched, so a reused row keeps the
        // previous item's pictures.
        if (this.content.getPic() != null) {
            // The pipe must be escaped because split takes a regex. For "a|b" the third image is
            // cleared, so it keeps no image from an earlier item.
            String strings[] = this.content.getPic().split("\\|");
            // split drops trailing empty strings, so a pic such as "||" gives an empty array and
            // no image view is updated.
            if (strings.length > 0) {
                x.image().bind(imageview_1, strings[0] + "", getImageOptions());
                if (strings.length > 1)
                    x.image().bind(imageview_2, strings[1] + "", getImageOptions());
                else
                    imageview_2.setImageDrawable(null);
                if (strings.length > 2)
                    x.image().bind(imageview_3, strings[2] + "", getImageOptions());
                else
                    imageview_3.setImageDrawable(null);
            }
        }
        // Uses only sytitle, with no fallback to title as in the other rows.
        textview_des.setText(StringUtils.getStringValueEx((this.content.getSytitle())));
        textview_date.setText(StringUtils.getStringValueEx(this.content.getTime()));

    }
}
