/*
 * Robolectric tests that drive MainActivity through the AppTest helpers, covering the update
 * offer, the About screen, editing the profile name, the back key, and the home-key and screen-off
 * receivers. Each test starts the main screen, acts on views, intents, key events or broadcasts,
 * and then checks dialogs, toasts, preferences, static fields or player state. The update test
 * launches twice and rewrites the installed version code between the launches, so statics and the
 * latest shadow dialog are cleared in between.
 */
package cn.misaza.sxgd;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

import Bean.User_Entity;
import cn.misaza.sxgd.activity.IntroduceActivity;
import cn.misaza.sxgd.activity.MainActivity;
import cn.misaza.sxgd.activity.NameInputActivity;
import cn.misaza.sxgd.activity.UserInfoActivity;
import cn.misaza.sxgd.fragment.MainFragmentNewsV4;
import cn.misaza.sxgd.fragment.MainFragmentNewsV5;
import view.HorizontalListView;

import static cn.misaza.sxgd.TvTest.homeTab;
import static cn.misaza.sxgd.TvTest.row;
import static cn.misaza.sxgd.TvTest.rows;
import static cn.misaza.sxgd.UserTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's update check (J43), its back key and receivers, and the small screens of J44. */
public class UpdateTest extends AppTest {

    /** The user tab's list, after tapping that tab. */
    static ListView userList(MainActivity main) throws Exception {
        // Returns the ListView inside the fragment that userTab hands back, so callers get the
        // user tab's rows after the tab switch has settled.
        return userTab(main).getView().findViewById(R.id.listview);
    }

    @Test
    public void updateIsOfferedOnlyAboveTheAppsVersion() throws Exception {
        startMain();
        // The offer dialog appears only after the version check answers, so the test polls for it
        // instead of asserting straight after start.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog offer = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("发现新版本 1.1", offer.getTitle().toString());   // the server's version 2, the app's 1
        assertEquals("1. 新增视频栏目\n2. 修复已知问题", offer.getMessage().toString());

        // the same app installed at the server's version 2 is offered nothing
        ShadowAlertDialog.reset();
        // Clears statics left by the first launch so the second MainActivity starts fresh; the
        // reset above drops the first dialog, which keeps the later null check meaningful.
        clearStaticState();
        // Sets the installed version code to 2, equal to the server's, so the comparison finds
        // nothing newer.
        shadowOf(App.instance.getPackageManager()).getInternalMutablePackageInfo(App.instance.getPackageName()).setLongVersionCode(2);
        startMain();
        // With no condition to wait on, the absence of a dialog can only be checked after a fixed
        // delay for the check to answer.
        settle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        MainActivity main = startMain();
        ListView list = userList(main);
        for (int i = 0; i < rows(list).getCount(); i++) {
            // Finds the row by its label instead of a fixed index, so the test does not depend on
            // the About row's position.
            if ("关于".equals(((User_Entity) rows(list).getItem(i)).getName1())) {
                list.performItemClick(null, i + 1, i + 1);   // after the list's pull-to-refresh row
            }
        }
        IntroduceActivity about = next(main, IntroduceActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void nameEditedFromTheProfileComesBackToIt() throws Exception {
        // Logs in first so the user tab's first row is the logged-in header that carries the edit
        // control.
        logIn("13800000000");
        MainActivity main = startMain();
        tap(row(userList(main), 0).findViewById(R.id.linearlayout_editor));
        UserInfoActivity profile = next(main, UserInfoActivity.class);
        tap(profile.findViewById(R.id.row_name));
        NameInputActivity input = next(profile, NameInputActivity.class);
        ((TextView) input.findViewById(R.id.ed_name)).setText("新昵称");
        tap(input.findViewById(R.id.textview_right));
        // Saving starts a new UserInfoActivity from the input screen, so the profile reference is
        // replaced before the name is read.
        profile = next(input, UserInfoActivity.class);
        // The new name must reach three places: the profile view, the "user" preferences file and
        // the in-memory App user.
        assertEquals("新昵称", ((TextView) profile.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("新昵称", App.instance.getSharedPreferences("user", 0).getString("name", ""));
        assertEquals("新昵称", App.instance.user.getUsername());
    }

    /** A second press within two seconds calls System.exit(0), which would end the test JVM: tested up to it. */
    @Test
    public void backKeyFirstWarnsAndTheWarningLastsTwoSeconds() throws Exception {
        MainActivity main = startMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        // isExit is a static field, read by reflection with a null target; true means a next press
        // inside the window would exit.
        assertTrue((Boolean) field(MainActivity.class, null, "isExit"));
        assertFalse(main.isFinishing());
        // Advancing the main looper by two seconds runs the delayed reset, so isExit goes back to
        // false.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse((Boolean) field(MainActivity.class, null, "isExit"));
    }

    @Test
    public void homeKeyAndScreenOffStopPlayback() throws Exception {
        startMain();
        homeTab("电视");
        // Playback starts asynchronously after the TV tab opens, so the test waits until the
        // fragment exists and its player is playing.
        waitFor(() -> MainFragmentNewsV4.instance != null && MainFragmentNewsV4.instance.player.isPlaying());
        // A close-system-dialogs broadcast with reason homekey stands for a home-key press; the
        // looper is idled so the receiver runs before the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertFalse(MainFragmentNewsV4.instance.player.isPlaying());

        homeTab("广播");
        // The radio tab's horizontal list must hold two channels before playback is checked.
        waitFor(() -> MainFragmentNewsV5.instance != null
                && ((HorizontalListView) MainFragmentNewsV5.instance.getView().findViewById(R.id.horizontallistview)).getAdapter().getCount() == 2);
        // One more second lets the VideoView start on a channel.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowVideoView radio = shadowOf(MainFragmentNewsV5.instance.mp);
        assertEquals(ShadowVideoView.START, radio.getCurrentVideoState());
        // The screen-off broadcast must move the radio VideoView from START to STOP.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.STOP, radio.getCurrentVideoState());
    }
}
