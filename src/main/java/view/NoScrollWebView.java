/*
 * WebView that measures to its whole page height, so an enclosing ScrollView does the scrolling;
 * all four constructors pass straight through to WebView.
 */
package view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 本类extends WebView ，功能与WebView兼容，主要是让自定义的webview适应ScrollView
 */

public class NoScrollWebView extends WebView {

    /**
     * This constructor calls a WebView constructor added in a later API level, so calling it on
     * older devices fails; the lint check is silenced here.
     */
    @SuppressLint("NewApi")
    public NoScrollWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public NoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollWebView(Context context) {
        super(context);
    }

    /**
     * 设置自定义WebView的布局参数，适应ScrollView
     *
     * @param widthMeasureSpec  宽度限制
     * @param heightMeasureSpec 高度限制
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height of Integer.MAX_VALUE >> 2, the largest a MeasureSpec allows, means the
        // parent never limits the view's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
