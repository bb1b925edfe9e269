/*
 * Extends GridView, not ListView, and measures its full content height like MyGridView, for use
 * inside a ScrollView.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyListView extends GridView {

    public MyListView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public MyListView(Context context){
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    /** * 重写该方法，达到适应ScrollView的效果 */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height limit is the largest size a MeasureSpec holds in AT_MOST mode, so the grid
        // reports the height of all its rows.
        int expandSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }

}
