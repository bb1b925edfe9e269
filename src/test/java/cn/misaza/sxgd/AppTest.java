package cn.misaza.sxgd;

import android.app.Activity;
import android.content.Intent;

import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import cn.misaza.sxgd.activity.MainActivity;
import cn.misaza.sxgd.activity.SetupOrder;
import cn.misaza.sxgd.fragment.MainFragmentHome;
import cn.misaza.sxgd.fragment.MainFragmentLive;
import cn.misaza.sxgd.fragment.MainFragmentNewsV4;
import cn.misaza.sxgd.fragment.MainFragmentNewsV5;
import cn.misaza.sxgd.fragment.MainFragmentVedio;

/**
 * Base of the job tests: starts the stand-in API server (stubs/server) once when it isn't running
 * and stops it with the test JVM, and waits for the server's answers as the app receives them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (listening(443) && listening(8090)) {
            return;
        }
        ProcessBuilder pb = new ProcessBuilder("python3", "stubs/server/server.py").directory(new File(System.getProperty("user.dir")));
        pb.environment().put("STUB_IP", System.getProperty("http.proxyHost", "127.0.0.1"));
        server = pb.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        for (int i = 0; i < 100 && !(listening(443) && listening(8090)); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(System.getProperty("http.proxyHost", "127.0.0.1"), port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Static pages and players that the app keeps across activities, cleared so each test starts the app afresh. */
    @Before
    public void clearStaticState() throws Exception {
        clear(MainActivity.class, "instance", "mainFragment_1", "mainFragment_2", "mainFragment_3", "mainFragment_4",
                "mainFragment_5", "fragment");
        clear(MainFragmentHome.class, "instance");
        clear(MainFragmentVedio.class, "instance", "player");
        clear(MainFragmentLive.class, "instance");
        clear(MainFragmentNewsV4.class, "instance");
        clear(MainFragmentNewsV5.class, "instance");
        clear(SetupOrder.class, "showdh", "urldh");
    }

    private static void clear(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A user's tap: xUtils drops an @Event click that follows another within 300 ms of real time, so that guard is reset first. */
    public static void tap(View view) throws Exception {
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting");
    }

    /** Lets pending answers arrive for a while. */
    public static void settle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The main screen, as the splash screen opens it, once the home columns of navigation.php are shown. */
    public static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainFragmentHome.instance != null);
        return main;
    }

    /** Taps bottom tab 1..5 of the main screen. */
    public static void bottomTab(MainActivity main, int number) throws Exception {
        int[] ids = {R.id.bottom_menu_button1, R.id.bottom_menu_button2, R.id.bottom_menu_button3,
                R.id.bottom_menu_button4, R.id.bottom_menu_button5};
        tap(main.findViewById(ids[number - 1]));
    }

    /** The activity the given one started next, set up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Activity a = from;
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
