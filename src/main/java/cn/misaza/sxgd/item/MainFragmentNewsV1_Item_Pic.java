/*
 * Fills a single-picture news row: the item's picture, a caption, and a bottom bar that shows only
 * for non-zero types. The caption prefers sytitle and falls back to title. A null item leaves the
 * row unchanged.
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

public class MainFragmentNewsV1_Item_Pic extends LinearLayout {
    private String tag = MainFragmentNewsV1_Item_Pic.class.getSimpleName();

    private Context context = null;

    private AK_AssistanceBean.Assistance content = null;

    @ViewInject(R.id.imageview_pic)
    private ImageView imageview_pic;
    @ViewInject(R.id.textview_des)
    private TextView textview_des;
    @ViewInject(R.id.relativelayout_bottom)
    private RelativeLayout bottom;


    public MainFragmentNewsV1_Item_Pic(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.main_news_1_item_pic, this);
        x.view().inject(this, view);

    }

    private ImageOptions getImageOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.sx_load_bk)
                .setFailureDrawableId(R.mipmap.sx_load_bk)
                .build();
    }

    /**
     * Returns early on null content, so a reused row keeps what it showed last.
     */
    public void setContent(AK_AssistanceBean.Assistance content) {
        this.content = content;
        if (this.content == null)
            return;
        // Appending "" turns a null pic into the text null, which is handed to the loader as the
        // address. The failure placeholder then stands in for the picture.
        x.image().bind(imageview_pic, this.content.getPic() + "",getImageOptions());

        // Type 0 hides the bottom bar, and every other type shows it. Both branches set it, so a
        // reused row never keeps a stale state.
        if (this.content.getType() == 0){
            bottom.setVisibility(GONE);
        }else {
            bottom.setVisibility(VISIBLE);
        }

        textview_des.setText(this.content.getSytitle() == null ? this.content.getTitle() : this.content.getSytitle());

    }
}
