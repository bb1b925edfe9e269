/*
 * Fills a spacer row in the user page list from its own layout, with no click handling. setContent
 * only stores the given bean, null included. The injection call finds no annotated fields or
 * handlers in this class.
 */
package cn.misaza.sxgd.item;

import Bean.User_Entity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.misaza.sxgd.R;

import org.xutils.x;

public class MainFragmentUser_Item_Blank extends LinearLayout {
    private String tag = MainFragmentUser_Item_Blank.class.getSimpleName();
    private Activity context = null;

    public MainFragmentUser_Item_Blank(Activity context) {
        super(context);
        this.context = context;
        init();
    }

    private User_Entity content = null;

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // load the view from the layout file
        View view = mInflater.inflate(R.layout.activity_main_fgt_user_item_blank, this);

        x.view().inject(MainFragmentUser_Item_Blank.this, view);
    }

    public void setContent(User_Entity content) {
        this.content = content;

        if (this.content == null) {
            return;
        }

    }
}
