/*
 * Stand-in for android.support.v4.content.res.ResourcesCompat (newer support-v4 than the served
 * 19.1.0): getDrawable with a theme where the platform has it.
 */
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme)
            throws Resources.NotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return res.getDrawable(id, theme);
        }
        return res.getDrawable(id);
    }
}
