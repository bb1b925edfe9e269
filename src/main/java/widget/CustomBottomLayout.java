/*
 * A bottom navigation bar that inflates its menu layout into itself, with five tab containers and
 * a separate middle camera view. All five tabs share one click listener, and selectedIndex keeps
 * at most one tab in the selected state by clearing the previous one before marking the new one.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.misaza.sxgd.R;

/**
 * 底部导航菜单
 */
public class CustomBottomLayout extends LinearLayout {
    public static final String PAGE_KEY = "page_key";
    private ImageView camera;
    private LinearLayout[] mButtons;
    /**
     * -1 means no tab has been selected yet; both getters return this value.
     */
    private int mCurrentIndex = -1;
    private Context mContext;

    public CustomBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing this as the root attaches the inflated children directly to this layout.
        View v = inflater.inflate(R.layout.ui_bottom_menu, this);

        camera = (ImageView) v.findViewById(R.id.camera);

        mButtons = new LinearLayout[5];

        mButtons[0] = (LinearLayout) v.findViewById(R.id.bottom_menu_button1);
        mButtons[1] = (LinearLayout) v.findViewById(R.id.bottom_menu_button2);
        mButtons[2] = (LinearLayout) v.findViewById(R.id.bottom_menu_button3);
        mButtons[3] = (LinearLayout) v.findViewById(R.id.bottom_menu_button4);
        mButtons[4] = (LinearLayout) v.findViewById(R.id.bottom_menu_button5);

    }

    /**
     * The same listener instance receives clicks from all five tabs, so it has to tell them apart
     * by the clicked view.
     */
    public void setOnBottomClickListener(OnClickListener listener) {
        mButtons[0].setOnClickListener(listener);
        mButtons[1].setOnClickListener(listener);
        mButtons[2].setOnClickListener(listener);
        mButtons[3].setOnClickListener(listener);
        mButtons[4].setOnClickListener(listener);

    }

    public void setOnMiddleClickListener(OnClickListener listener) {
        camera.setOnClickListener(listener);
    }

    /**
     * The index must be 0 to 4. For example, with tab 2 selected, selectedIndex(4) clears tab 2,
     * marks tab 4 and stores 4; passing the current index clears it and then sets it again.
     */
    public void selectedIndex(int index) {
        if (mCurrentIndex != -1) {
            mButtons[mCurrentIndex].setSelected(false);
        }
        mButtons[index].setSelected(true);
        mCurrentIndex = index;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getSelectedIndex() {
        return mCurrentIndex;
    }
}
