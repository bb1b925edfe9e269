/*
 * Draws one menu row of the user page: icon, label, optional right-hand text and one of two
 * divider lines, with the app version shown only on the last row. init inflates the layout, fills
 * in the version text and then injects the annotated views. setContent picks the dividers by item
 * index and login state. setRightText lets a caller replace the right-hand text later.
 */
package cn.misaza.sxgd.item;

import Bean.User_Entity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.AppUtils;
import utils.StringUtils;

public class MainFragmentUser_Item_Normal extends LinearLayout {
    private String tag = MainFragmentUser_Item_Normal.class.getSimpleName();
    private Activity context = null;

    public MainFragmentUser_Item_Normal(Activity context) {
        super(context);
        this.context = context;
        init();
    }

    @ViewInject(R.id.imageview_head)
    private ImageView imageview_head;
    @ViewInject(R.id.textview_des)
    private TextView textview_des;
    @ViewInject(R.id.imageview_arrow)
    private ImageView imageview_arrow;
    /**
     * Has no annotation, so it is found by hand in init.
     */
    private TextView version_code;
    @ViewInject(R.id.RightText)
    private TextView RightText;

    @ViewInject(R.id.line_mid)
    private TextView line_mid;

    @ViewInject(R.id.line_end)
    private TextView line_end;

    private User_Entity content = null;

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // load the view from the layout file
        View view = mInflater.inflate(R.layout.activity_main_fgt_user_item_normal, this);
        version_code = (TextView) view.findViewById(R.id.version_code);
        // The version text is set once at inflation and is only shown or hidden afterwards.
        version_code.setText(StringUtils.getStringValueEx(AppUtils.getVersionName(getContext())));

        x.view().inject(MainFragmentUser_Item_Normal.this, view);
    }

    public void setContent(User_Entity content) {
        this.content = content;

        if (this.content == null) {
            return;
        }

        // getResourceId1 must be a valid drawable id.
        imageview_head.setImageResource(this.content.getResourceId1());
        textview_des.setText(StringUtils.getStringValueEx(this.content.getName1()));
        // A blank name2 leaves RightText as it was, so a reused row keeps its earlier text.
        if (!StringUtils.isBlank(this.content.getName2())) {
            RightText.setText(StringUtils.getStringValueEx(this.content.getName2()));
        }
        // The last row is index 5 when the login state is exactly 1, and index 6 otherwise. For
        // example, when logged out, index 6 shows line_end and the version and hides line_mid, and
        // every other index does the reverse.
        if (App.getInstance().getLogin_state() == 1) {
            if (this.content.getItemIndex() == 5) {
                line_end.setVisibility(View.VISIBLE);
                version_code.setVisibility(View.VISIBLE);
                line_mid.setVisibility(View.GONE);
            } else {
                line_mid.setVisibility(View.VISIBLE);
                line_end.setVisibility(View.GONE);
                version_code.setVisibility(View.GONE);
            }
        } else {
            if (this.content.getItemIndex() == 6) {
                line_end.setVisibility(View.VISIBLE);
                version_code.setVisibility(View.VISIBLE);
                line_mid.setVisibility(View.GONE);
            } else {
                line_mid.setVisibility(View.VISIBLE);
                line_end.setVisibility(View.GONE);
                version_code.setVisibility(View.GONE);
            }
        }
    }

    public void setRightText(String message) {
        // A blank message is ignored, so the current text stays.
        if (!StringUtils.isBlank(message)) {
            RightText.setText(StringUtils.getStringValueEx(message));
        }
    }
}
