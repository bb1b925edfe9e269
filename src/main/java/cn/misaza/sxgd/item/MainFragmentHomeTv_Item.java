/*
 * Inflates activity_main_fgt_home_tv_item into this LinearLayout and binds its image field through
 * xUtils. setContent only stores the given model, so a null argument simply leaves the field null.
 */
package cn.misaza.sxgd.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import view.GlzcImageView;

public class MainFragmentHomeTv_Item extends LinearLayout {

    @ViewInject(R.id.imageview_1)
    private GlzcImageView imageview_1;

    private String tag = MainFragmentHomeTv_Item.class.getSimpleName();
    private Context context = null;
    private Object content = null;


    public MainFragmentHomeTv_Item(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Inflating with this as root attaches the layout's views directly to the item. Injection must
     * come after inflation so that imageview_1 can be found.
     */
    private void init() {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.activity_main_fgt_home_tv_item, this);
        x.view().inject(this, view);

    }

    public void setContent(Object model) {
        this.content = model;
        if (this.content == null) return;
    }
}
