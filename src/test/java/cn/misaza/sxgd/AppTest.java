package cn.misaza.sxgd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import Bean.pl_Res;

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
import cn.misaza.sxgd.fragment.MainFragmentVideo;

/**
 * Base of the job tests: starts the stand-in API server (stubs/server) once when it isn't running
 * and stops it with the test JVM, and waits for the server's answers as the app receives them.
 * Also the helpers the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set only when this class launched the server itself; it stays null when both ports already
     * answered.
     */
    private static Process server;
    /** The stand-in server's own view of what users have posted (GET). */
    static final String STATE = "http://api.app.example/stub/state";

    @BeforeClass
    public static void startServer() throws Exception {
        // Both ports must answer; if either is down, a new server process is launched.
        if (listening(443) && listening(8090)) {
            return;
        }
        // The script path is relative, so the working directory is set to user.dir, the project
        // root the tests run from.
        ProcessBuilder pb = new ProcessBuilder("python3", "stubs/server/server.py").directory(new File(System.getProperty("user.dir")));
        // The server gets the same host that listening() probes and the app's requests go to,
        // which defaults to loopback.
        pb.environment().put("STUB_IP", System.getProperty("http.proxyHost", "127.0.0.1"));
        // Output and errors go to one log file. The target directory must exist, or start()
        // throws.
        server = pb.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        // Destroys only a server this class started, when the test JVM exits. A server that was
        // already running is left alone.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        // Waits at most 100 × 100 ms = 10 s. A server that never comes up does not fail here; it
        // shows later as failed requests.
        for (int i = 0; i < 100 && !(listening(443) && listening(8090)); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Any failure to connect within 200 ms counts as not listening, whether refused, timed out or
     * an unknown host.
     */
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
        // These statics outlive an activity. Left set, the next test would see the previous one's
        // pages, and main()'s wait on MainFragmentHome.instance would return at once.
        clear(MainActivity.class, "instance", "mainFragment_1", "mainFragment_2", "mainFragment_3", "mainFragment_4",
                "mainFragment_5", "fragment");
        clear(MainFragmentHome.class, "instance");
        clear(MainFragmentVideo.class, "instance", "player");
        clear(MainFragmentLive.class, "instance");
        clear(MainFragmentNewsV4.class, "instance");
        clear(MainFragmentNewsV5.class, "instance");
        clear(SetupOrder.class, "showdh", "urldh");
    }

    /**
     * Each named field must be static and of a reference type. A misspelt name throws
     * NoSuchFieldException and fails setup.
     */
    private static void clear(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A user's tap: xUtils drops an @Event click that follows another within 300 ms of real time, so that guard is reset first. */
    public static void tap(View view) throws Exception {
        // Idling afterwards runs whatever the click handler posted before the test goes on.
        press(view);
        ShadowLooper.idleMainLooper();
    }

    /** A tap that lets nothing else happen after it: xUtils' click guard reset, the main looper not idled. */
    public static void press(View view) throws Exception {
        // The handler class is named by a string, so a renamed xUtils class fails here with
        // ClassNotFoundException. Zero makes the last click look long past.
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // performClick returns false for a view with no click listener, so tapping a dead view
        // fails the test here.
        assertTrue(view.performClick());
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 200 rounds of 50 ms, about 10 s, before failing. The looper is idled before each
        // check so that callbacks posted from network threads have run.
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
        // Rounds up to whole 50 ms steps; 500 gives 10 rounds. The last idle runs what arrived
        // during the final sleep.
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The main screen, as the splash screen opens it, once the home columns of navigation.php are shown. */
    public static MainActivity startMain() throws Exception {
        return main().get();
    }

    /** The main screen, kept with its controller so that it can be resumed after another screen. */
    public static ActivityController<MainActivity> main() throws Exception {
        // The wait depends on clearStaticState having reset MainFragmentHome.instance; otherwise
        // it could pass on a previous test's page.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MainFragmentHome.instance != null);
        return c;
    }

    /** Taps bottom tab 1..5 of the main screen. */
    public static void bottomTab(MainActivity main, int number) throws Exception {
        // The tab number is 1-based; 0 or anything above 5 throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.bottom_menu_button1, R.id.bottom_menu_button2, R.id.bottom_menu_button3,
                R.id.bottom_menu_button4, R.id.bottom_menu_button5};
        tap(main.findViewById(ids[number - 1]));
    }

    /** The activity the given one started next, set up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return nextC(from, type).get();
    }

    /** The activity the given one started next, set up, with its controller. */
    public static <T extends Activity> ActivityController<T> nextC(Activity from, Class<T> type) throws Exception {
        // peek leaves the intent in place and get takes it off. Each started intent is consumed
        // once, and the next call sees the one after it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // A wrong target fails here, before any activity is built from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The class name of the activity the given one started last, taken off its list; null when none. */
    public static String started(Activity from) {
        // Consumes the intent, so a second call gives the following one, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Text of the toast shown last (ToastUtil's own layout, or a plain Toast). */
    public static String toast() {
        // ToastUtil puts its text in TextViewInfo. Without a view or that child, the shadow's
        // recorded text is used instead.
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        TextView info = v == null ? null : (TextView) v.findViewById(R.id.TextViewInfo);
        return info != null ? info.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static void waitToast(String text) throws Exception {
        // The toast text must match exactly; otherwise this fails after waitFor's 10 s.
        waitFor(() -> text.equals(toast()));
    }

    /** A field of {@code of} (null for a static one) declared by {@code type}, whatever its access. */
    public static Object field(Class<?> type, Object of, String name) throws Exception {
        // getDeclaredField does not see inherited fields, which is why the declaring class is
        // passed apart from the object.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** A plain request to the stand-in server (through the proxy setting), answered 200; {@code json} null makes it a GET. The answer's text. */
    public static String server(String url, String json) throws Exception {
        // HttpURLConnection honours the http.proxyHost system properties, so the request reaches
        // the host that listening() probes.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (json != null) {
            // Writing a body turns the request into a POST. The body is form-encoded, so {"a":1}
            // is sent as json=%7B%22a%22%3A1%7D.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
            }
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    /** What the server holds. */
    public static JSONObject state() throws Exception {
        return JSON.parseObject(server(STATE, null));
    }

    /** The logged-in state the login screen stores (SharedPreferences "user" and App.user) for this account of the server. */
    public static void logIn(JSONObject u, String state) {
        // commit writes synchronously, so an activity created right after this reads the account.
        // A missing key such as "pic" is stored as null.
        App.instance.getSharedPreferences("user", 0).edit().putString("state", state)
                .putString("name", u.getString("username")).putString("username", u.getString("username"))
                .putString("jf", u.getString("jf")).putString("userid", u.getString("userid")).putString("pic", u.getString("pic"))
                .putString("tel", u.getString("tel")).commit();
        pl_Res user = new pl_Res();
        user.setUserid(u.getIntValue("userid"));
        user.setUsername(u.getString("username"));
        user.setTel(u.getString("tel"));
        // state must be a decimal integer string, or parseInt throws. The same value is both the
        // stored "state" and the user's type.
        user.setType(Integer.parseInt(state));
        App.instance.user = user;
    }

    /** Logged in (by password) as the server's user 1; tel null for a user with no bound phone. */
    public static void logIn(String tel) {
        // jf is given as the number 100 and read back through getString as "100". There is no
        // "pic" key.
        logIn(new JSONObject().fluentPut("userid", 1).fluentPut("username", "测试用户").fluentPut("jf", 100).fluentPut("tel", tel), "1");
    }
}
