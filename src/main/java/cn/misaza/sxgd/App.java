/*
 * Sets up the process on start: publishes itself as the static instance, initializes xUtils, takes
 * the default EventBus, initializes LocalDisplay and begins fetching the points rules. It then
 * holds state that screens read or write, such as the logged-in user, the rules and several flags.
 * Two static helpers send fire-and-forget POSTs whose body is a map serialized to JSON: one awards
 * points and one counts a view.
 */
package cn.misaza.sxgd;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import Bean.AK_AssistanceBean;
import Bean.BL_DaoHang;
import Bean.JiFen;
import Bean.pl_Res;
import utils.LocalDisplay;

/**
 * The process singleton: xUtils, the event bus, the screen size, the points rules and the global
 * flags and login state the screens share.
 */
public class App extends Application {

    /**
     * Set first in onCreate and null before that, which AddPoint checks before using it.
     */
    public static App instance;
    /** Splash picture mode from config.php: 0 static, 1 animated, 2 random. */
    public static int hb;

    /** The logged-in user, null for a guest. */
    public pl_Res user;
    /** Points rules from jfgz.php. */
    public JiFen jf;
    /** Comments on or off (config.php ispl). */
    public boolean ispl = true;
    /** Floating window open. */
    public boolean windopen;
    public boolean isAddJF = true;
    public String jf_new;
    public String newsId;
    public AK_AssistanceBean floatad;

    private EventBus mBus;
    private int login_state;
    private BL_DaoHang topItems;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils must be initialized before x.http() is used, so this step comes before
        // loadPointRules.
        x.Ext.init(this);
        mBus = EventBus.getDefault();
        LocalDisplay.init(this);
        // Starting with an empty rule list means readers of jf find a non-null list before the
        // request succeeds, or if it never does.
        jf = new JiFen();
        jf.setData(new ArrayList<JiFen.jf>());
        loadPointRules();
    }

    private void loadPointRules() {
        RequestParams params = new RequestParams("https://api.app-backend.example/api/jfgz.php");
        params.setHeader("User-Agent", "sxgd");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JiFen rules = new Gson().fromJson(result, JiFen.class);
                    // A reply that parses to null or has no data keeps the current rules, so a bad
                    // reply never replaces a list with nothing.
                    if (rules != null && rules.getData() != null) {
                        jf = rules;
                    }
                } catch (Exception e) {
                    Log.e("App", "jfgz.php: " + e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public EventBus getmBus() {
        return mBus;
    }

    public int getLogin_state() {
        return login_state;
    }

    public void setLogin_state(int login_state) {
        this.login_state = login_state;
    }

    public void setTopItems(BL_DaoHang topItems) {
        this.topItems = topItems;
    }

    /** Awards the points of rule {@code id} to the logged-in user (jfzj.php, as the daily sign-in does). */
    public static void AddPoint(int id, int points) {
        // Guests get nothing: with no App or no logged-in user the call returns before any request
        // is made.
        if (instance == null || instance.user == null) {
            return;
        }
        // For AddPoint(2, 5) with user id 7, the map holds userid "7", jf "5" and type "2", all as
        // strings.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", "" + instance.user.getUserid());
        map.put("jf", "" + points);
        map.put("type", "" + id);
        post("https://api.tvapp.example/api/jfzj.php", map);
    }

    /** Counts one view of item {@code vid}. */
    public static void statisticalData(int vid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("vid", "" + vid);
        post("https://api.news.example/api/tj.php", map);
    }

    private static void post(String url, Map<String, String> map) {
        RequestParams params = new RequestParams(url);
        params.setHeader("User-Agent", "sxgd");
        // The whole map goes as one form field named json holding its fastjson text, e.g.
        // {"vid":"42"} for statisticalData(42). Key order follows the HashMap.
        params.addBodyParameter("json", JSON.toJSONString(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is only logged. Callers get nothing back, and post returns before the
                // request finishes.
                Log.d("App", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
