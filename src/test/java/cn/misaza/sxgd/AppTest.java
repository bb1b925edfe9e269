package cn.misaza.sxgd;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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
