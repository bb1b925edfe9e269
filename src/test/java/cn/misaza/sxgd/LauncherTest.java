/*
 * Drives the app's start from the loading screen through the splash screen to the main screen. It
 * checks that the home column strip holds ten tabs with the expected first and last names. It then
 * draws the whole window into an ARGB bitmap and writes it as a PNG under target. Native graphics
 * mode makes the view drawing produce real pixels for that picture.
 */
package cn.misaza.sxgd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import cn.misaza.sxgd.activity.LoadingActivity;
import cn.misaza.sxgd.activity.MainActivity;
import cn.misaza.sxgd.activity.SplashActivity;

import static org.junit.Assert.assertEquals;

/** The start: launcher, splash, main screen with the home columns of navigation.php; saves a picture of it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest extends AppTest {

    @Test
    public void launcherReachesTheMainScreenWithTheHomeColumns() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        SplashActivity splash = next(loading, SplashActivity.class);
        // Three seconds of the main looper's clock run before the next activity is looked for,
        // covering any delay the splash screen schedules before it moves on.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MainActivity main = next(splash, MainActivity.class);
        // The strip is checked for exactly ten child tabs, the full home column set, not just for
        // any tab.
        waitFor(() -> main.findViewById(R.id.linearlayout_radiogroup) != null
                && ((LinearLayout) main.findViewById(R.id.linearlayout_radiogroup)).getChildCount() == 10);
        LinearLayout tabs = main.findViewById(R.id.linearlayout_radiogroup);
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("县市区", ((TextView) tabs.getChildAt(9)).getText().toString());

        // Each of the twenty rounds gives 100 ms of real time and 300 ms of looper time, so
        // background loads and their posted callbacks both get to finish before the drawing.
        for (int i = 0; i < 20; i++) { // pictures: Picasso hands them over as the clock moves
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
