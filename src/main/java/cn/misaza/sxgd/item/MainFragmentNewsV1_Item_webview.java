/*
 * Fills a row that shows one picture, a title and a date from an item. The title shows sytitle, or
 * stays empty when it is null. A null item leaves the row as it was.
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

public class MainFragmentNewsV1_Item_webview extends LinearLayout {
    private String tag = MainFragmentNewsV1_Item_webview.class.getSimpleName();

    private Context context = null;

    private AK_AssistanceBean.Assistance content = null;

    @ViewInject(R.id.imageview_picss)
    private ImageView imageview_picss;
    @ViewInject(R.id.textview_title)
    private TextView textview_title;
    @ViewInject(R.id.textview_date)
    private TextView textview_date;


    public MainFragmentNewsV1_Item_webview(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.main_news_1_item_webview, this);
        x.view().inject(this, view);
    }

    /**
     * Center-crops the picture with the same placeholder for loading and for failure.
     */
    private ImageOptions getImageOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.sx_load_bk)
                .setFailureDrawableId(R.mipmap.sx_load_bk)
                .build();
    }

    /**
     * Returns early on null content, so a reused row keeps its previous picture and text.
     */
    public void setContent(AK_AssistanceBean.Assistance content) {
        this.content = content;
        if (this.content == null)
            return;

        // Appending "" makes a null pic the text null, so the failure placeholder is shown.
        x.image().bind(imageview_picss, this.content.getPic() + "", getImageOptions());
        textview_date.setText(StringUtils.getStringValueEx(this.content.getTime()));
        // Shows an empty title when sytitle is null and does not fall back to title.
        textview_title.setText((this.content.getSytitle() == null ? "" : this.content.getSytitle()));
    }
}
