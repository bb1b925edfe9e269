package utils;

import android.content.Context;

/**
 * 常用工具
 */
public class Utils {

    /**
     * dp 转 px，同 LocalDisplay.dip2px
     */
    public static int dip2px(Context context, float dpValue) {
        // Same rounding as LocalDisplay: 10dp at density 2 gives 20px.
        return LocalDisplay.dip2px(context, dpValue);
    }
}
