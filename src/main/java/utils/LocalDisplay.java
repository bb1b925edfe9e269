/*
 * Caches screen width, height and density in static fields when init runs. dp values are converted
 * to pixels with either that cached density or a context's current display metrics.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸和 dp 换算，App 启动时 init
 */
public class LocalDisplay {

    public static int SCREEN_WIDTH_PIXELS;
    public static int SCREEN_HEIGHT_PIXELS;
    public static float SCREEN_DENSITY;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH_PIXELS = dm.widthPixels;
        SCREEN_HEIGHT_PIXELS = dm.heightPixels;
        SCREEN_DENSITY = dm.density;
    }

    /**
     * dp 转 px（用 init 时取到的屏幕密度）
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5. Before init the density is 0, so every result is 0.
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
