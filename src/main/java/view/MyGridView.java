/*
 * GridView that measures its full content height, so it can sit inside a ScrollView without
 * scrolling itself.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView  extends GridView {

    public MyGridView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public MyGridView(Context context){
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    /** * 重写该方法，达到使GridView适应ScrollView的效果 */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry beside its two mode
        // bits, and AT_MOST with that size lets every row be measured.
        int expandSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }

}
