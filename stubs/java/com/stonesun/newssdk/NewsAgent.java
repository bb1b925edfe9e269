/*
 * Plain stand-in, not rebuilt: com.stonesun.newssdk.NewsAgent (recommendation SDK, not served
 * here). It fetches no recommendations. createDefaultRecomFragment makes a support Fragment under
 * a name; that fragment shows a single line naming its channel and that there are no
 * recommendations offline.
 */
package com.stonesun.newssdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class NewsAgent {

    private static final Map<String, Fragment> FRAGMENTS = new HashMap<String, Fragment>();
    private static boolean sDebug;
    private static Class<? extends Activity> sContentViewActivity;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Keeps the class of the detail screen; the stand-in has no item to open with it. */
    public static void setContentViewActivity(Activity activity, String name) {
        sContentViewActivity = activity.getClass();
    }

    public static void createDefaultRecomFragment(String name, String channel, String contentViewName) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("channel", channel);
        Fragment fragment = new RecomFragment();
        fragment.setArguments(args);
        FRAGMENTS.put(name, fragment);
    }

    /** The fragment last made under this name, or null. */
    public static Fragment getDefaultRecomFragment(String name) {
        return FRAGMENTS.get(name);
    }

    public static class RecomFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(getArguments().getString("name") + " (" + getArguments().getString("channel")
                    + "): 暂无推荐");
            return text;
        }
    }
}
