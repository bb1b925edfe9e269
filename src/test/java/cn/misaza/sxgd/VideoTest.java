/*
 * Robolectric tests of the video tab, a video's page and its comments, the live tab and the
 * recording screen, checking UI state alongside the stub server's state(). Helpers look up rows in
 * server arrays, read the first user's points, wait for list rows to be laid out and open the
 * video list. The tests then drive players, configuration changes, touch gestures, WebView
 * callbacks and SurfaceHolder callbacks by hand. Points are checked by comparing points() before
 * and after an action, so the logged-in user must be the first entry in the users array.
 */
package cn.misaza.sxgd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.superplayer.library.SuperPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.HashSet;
import java.util.Set;

import Bean.Video_Res;
import cn.misaza.sxgd.activity.LoginInputActivity;
import cn.misaza.sxgd.activity.MainActivity;
import cn.misaza.sxgd.activity.TestBasicVideo;
import cn.misaza.sxgd.activity.UserBindTelInput;
import cn.misaza.sxgd.activity.ViewPlayActivity;
import cn.misaza.sxgd.activity.ViewVideoCommentActivity;
import cn.misaza.sxgd.activity.WriteRevelationActivityV2;
import cn.misaza.sxgd.fragment.MainFragmentLive;
import cn.misaza.sxgd.fragment.MainFragmentVideo;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video tab (J22), a video's page (J23), its comments (J24), the live tab (J25) and the video recording screen. */
public class VideoTest extends AppTest {

    /**
     * Returns true if a row of the named array has key equal to value as text and, when text is
     * non-null, contains text anywhere in its JSON; String.valueOf lets 1001 match "1001".
     */
    static boolean has(String list, String key, Object value, String text) throws Exception {
        for (Object o : state().getJSONArray(list)) {
            JSONObject row = (JSONObject) o;
            if (String.valueOf(value).equals(row.getString(key)) && (text == null || row.toJSONString().contains(text))) {
                return true;
            }
        }
        return false;
    }

    static int points() throws Exception {
        JSONArray users = state().getJSONArray("users");
        // Reads jf from the first user only, so it tracks the logged-in account only when that
        // account comes first.
        return users.getJSONObject(0).getIntValue("jf");
    }

    /** Row i of a ListView (past its header rows), once laid out. */
    static View row(ListView list, int i) throws Exception {
        // Turns row i into an adapter position past the headers, then waits until that row exists
        // before the footers and is laid out. Children count from the first visible position, so
        // position 5 with first visible 2 is child 3.
        int at = list.getHeaderViewsCount() + i;
        waitFor(() -> list.getCount() - list.getFooterViewsCount() > at && list.getChildCount() > at - list.getFirstVisiblePosition());
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    static RecyclerView videoList(MainActivity main) throws Exception {
        bottomTab(main, 2);
        RecyclerView list = main.findViewById(R.id.act_recycle_super_video_recycleview);
        // Waits for at least two laid-out children before callers use the list.
        waitFor(() -> list.getChildCount() > 1);
        return list;
    }

    static String lastTitle(RecyclerView list) {
        // Reads the title of the last laid-out child, which after scrolling to the end is the last
        // loaded video.
        return text(list.getChildAt(list.getChildCount() - 1), R.id.video_title);
    }

    @Test
    public void videoTabPlaysWithPointsFavouritesSharesAndGoesFullScreen() throws Exception {
        logIn("13800000000");
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        RecyclerView list = videoList(main);
        View row = list.getChildAt(0);
        assertEquals("短视频：早高峰实况", text(row, R.id.video_title));
        assertEquals("新闻", text(row, R.id.view_count));

        // Points are read before play so that the rise by 2 can be awaited.
        int before = points();
        tap(row.findViewById(R.id.adapter_player_control));
        // The player is a static field; after the tap it sits inside the row's video container.
        SuperPlayer player = MainFragmentVideo.player;
        assertTrue(player.isPlaying());
        assertSame(row.findViewById(R.id.adapter_super_video), player.getParent());
        waitFor(() -> points() == before + 2);   // the points rule "观看视频"

        // Copies the configuration and changes only the orientation: landscape must move the
        // player into full_screen and hide the bottom bar, and portrait must restore both.
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        assertSame(main.findViewById(R.id.full_screen), player.getParent());
        assertEquals(View.GONE, main.mBottomLayout.getVisibility());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        assertSame(row.findViewById(R.id.adapter_super_video), player.getParent());
        assertEquals(View.VISIBLE, main.mBottomLayout.getVisibility());

        tap(row.findViewById(R.id.starno));
        waitToast("收藏成功");
        assertTrue(has("favourites", "newsid", 1001, "\"userid\":1"));

        tap(row.findViewById(R.id.share_btn));
        // The share link is built from the video's newsid.
        assertEquals("http://m.tvstation.example/dbxq.php?newsid=1001", ShareSDK.lastShare[1]);
    }

    @Test
    public void videoListLoadsMoreAtTheEndSaysWhenNoMoreAndRefreshesFromTheStart() throws Exception {
        RecyclerView list = videoList(startMain());
        // Scrolling far past the end triggers loading: the first page ends at item 15, the next at
        // 20, and a further load reports no more data without adding rows.
        list.scrollBy(0, 1000000);
        assertEquals("生活短视频第15条", lastTitle(list));
        waitFor(() -> { list.scrollBy(0, 1000000); return "生活短视频第20条".equals(lastTitle(list)); });
        list.scrollBy(0, 1000000);
        waitToast("没有更多数据！");
        assertEquals("生活短视频第20条", lastTitle(list));

        // pull the list down
        View swipe = (View) list.getParent();
        // A down at y=50, nine moves in 100px steps from y=100 to 900, and an up on the swipe
        // parent make a pull. The list then reloads from the start, so it ends at 15 again before
        // paging to 20.
        long t = SystemClock.uptimeMillis();
        list.scrollTo(0, 0);
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 900; y += 100) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        waitFor(() -> { list.scrollBy(0, 1000000); return "生活短视频第15条".equals(lastTitle(list)); });
        waitFor(() -> { list.scrollBy(0, 1000000); return "生活短视频第20条".equals(lastTitle(list)); });
    }

    @Test
    public void videoPageShowsRelatedVideosFavouritesCommentsAndShares() throws Exception {
        logIn("13800000000");
        MainActivity main = startMain();
        // Tapping the bar of the second row opens its page, which shows that video's title and
        // time and starts playing.
        tap(videoList(main).getChildAt(1).findViewById(R.id.bar));
        ViewPlayActivity page = next(main, ViewPlayActivity.class);
        assertEquals("短视频：消防演练", text(page.getWindow().getDecorView(), R.id.about));
        assertEquals("2024-04-30 10:00:00", text(page.getWindow().getDecorView(), R.id.view_count));
        assertTrue(((SuperPlayer) page.findViewById(R.id.view_super_player)).isPlaying());

        tap(page.findViewById(R.id.starno));
        waitToast("收藏成功");
        assertTrue(has("favourites", "newsid", 1002, "\"userid\":1"));
        tap(page.findViewById(R.id.share_btn));
        assertEquals("http://m.media-app.example/dbxq.php?newsid=1002", ShareSDK.lastShare[1]);

        tap(page.findViewById(R.id.say));
        assertEquals(View.VISIBLE, page.findViewById(R.id.sayView).getVisibility());
        ((TextView) page.findViewById(R.id.say_text)).setText("   ");   // only spaces: the server refuses it
        // A spaces-only comment keeps the panel open with its text intact.
        tap(page.findViewById(R.id.submit));
        waitToast("评论内容不能为空");
        assertEquals(View.VISIBLE, page.findViewById(R.id.sayView).getVisibility());
        assertEquals("   ", text(page.getWindow().getDecorView(), R.id.say_text));
        ((TextView) page.findViewById(R.id.say_text)).setText("演练很专业");
        tap(page.findViewById(R.id.submit));
        waitToast("评论成功!");
        assertTrue(has("comments", "newsid", 1002, "演练很专业"));

        // The new comment shows first on the comments screen.
        tap(page.findViewById(R.id.view_comment));
        ViewVideoCommentActivity comments = next(page, ViewVideoCommentActivity.class);
        assertEquals("演练很专业", text(row(comments.findViewById(R.id.list), 0), R.id.body));

        ListView related = page.findViewById(R.id.list);   // same column (cid 1): both news videos
        assertEquals("短视频：早高峰实况", text(row(related, 0), R.id.title));
        assertEquals("0次评论", text(row(related, 0), R.id.pl));
        // Tapping a related row plays it in the same page instead of opening a new one.
        tap(row(related, 0));
        assertEquals("短视频：早高峰实况", text(page.getWindow().getDecorView(), R.id.about));
    }

    /** The intent the video list passes for video 1005 (no cid, skey "旅游"). */
    static Intent videoIntent(Activity from, Class<?> type) {
        // Sets only vid, title, skey and the stream URL; with no cid, related videos are matched
        // by skey.
        Video_Res video = new Video_Res();
        video.setVid(1005);
        video.setTitle("短视频：湖边日落");
        video.setSkey("旅游");
        video.setStdvideo("http://media.app.example/video/v5.mp4");
        return new Intent(from, type).putExtra("data", video);
    }

    @Test
    public void videoCommentsListAndPost() throws Exception {
        logIn("13800000000");
        MainActivity main = startMain();
        ActivityController<ViewVideoCommentActivity> c = Robolectric.buildActivity(ViewVideoCommentActivity.class,
                videoIntent(main, ViewVideoCommentActivity.class)).setup();
        ViewVideoCommentActivity screen = c.get();
        // The empty-state label zwpl becomes visible once the comment request returns with no
        // comments.
        waitFor(() -> screen.findViewById(R.id.zwpl).getVisibility() == View.VISIBLE);
        assertEquals("暂无评论", text(screen.getWindow().getDecorView(), R.id.zwpl));

        tap(screen.findViewById(R.id.say));
        ((TextView) screen.findViewById(R.id.say_text)).setText("  ");   // only spaces: the server refuses it
        tap(screen.findViewById(R.id.submit));
        waitToast("评论内容不能为空");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sayView).getVisibility());
        assertEquals("  ", text(screen.getWindow().getDecorView(), R.id.say_text));
        ((TextView) screen.findViewById(R.id.say_text)).setText("看饿了");
        tap(screen.findViewById(R.id.submit));
        waitToast("评论成功!");
        assertEquals(View.GONE, screen.findViewById(R.id.sayView).getVisibility());
        // Video comments are stored on the server with type 2.
        assertTrue(has("comments", "newsid", 1005, "\"type\":2"));

        // Resuming reloads the list, which then shows the new comment under the user's name and
        // hides the empty label.
        c.pause().resume();
        View first = row(screen.findViewById(R.id.list), 0);
        assertEquals("测试用户", text(first, R.id.username));
        assertEquals("看饿了", text(first, R.id.body));
        assertEquals(View.GONE, screen.findViewById(R.id.zwpl).getVisibility());
    }

    /** A video's related list paged once, then the screen shown again (as after the comments or the share screen). */
    @Test
    public void relatedVideosLoadMoreAndShowNoRowTwiceAfterAnotherScreen() throws Exception {
        Video_Res video = new Video_Res();   // as the video list passes video 1101: no cid, skey "短视频" (25 related)
        video.setVid(1101);
        video.setTitle("生活短视频第1条");
        video.setSkey("短视频");
        video.setStdvideo("http://media.app.example/video/vf1.mp4");
        ActivityController<ViewPlayActivity> c = Robolectric.buildActivity(ViewPlayActivity.class,
                new Intent(startMain(), ViewPlayActivity.class).putExtra("data", video)).setup();
        ListView related = c.get().findViewById(R.id.list);
        // The first page holds 20 rows; loadMore brings all 25.
        waitFor(() -> TvTest.rows(related).getCount() == 20);
        tap(TvTest.loadMore(related));
        waitFor(() -> TvTest.rows(related).getCount() == 25);

        // Resuming reloads from page one; settle lets any late reply arrive, and the set fails on
        // a duplicate vid.
        c.pause().resume();
        waitFor(() -> TvTest.rows(related).getCount() == 20);   // the first page again
        settle(500);
        Set<Integer> vids = new HashSet<>();
        for (int i = 0; i < TvTest.rows(related).getCount(); i++) {
            assertTrue(vids.add(((Video_Res) TvTest.rows(related).getItem(i)).getVid()));
        }
        assertEquals(20, vids.size());
    }

    /** Points rules without the watch-video and watch-live entries; a turn of the screen before the video list has come. */
    @Test
    public void videoAndLiveWithoutTheirPointsRulesAndATurnBeforeTheList() throws Exception {
        logIn("13800000000");
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        // Waits for the points rules, then removes each rule whose name starts with 观看, so
        // watching earns nothing.
        waitFor(() -> !App.instance.jf.getData().isEmpty());
        App.instance.jf.getData().removeIf(rule -> rule.getName().startsWith("观看"));

        bottomTab(main, 2);   // video.php not answered yet: the list is empty
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Two turns before the list has loaded must leave the bottom bar visible.
        controller.configurationChange(turned);
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        assertEquals(View.VISIBLE, main.mBottomLayout.getVisibility());

        RecyclerView list = main.findViewById(R.id.act_recycle_super_video_recycleview);
        waitFor(() -> list.getChildCount() > 1);
        int before = points();
        tap(list.getChildAt(0).findViewById(R.id.adapter_player_control));
        assertTrue(MainFragmentVideo.player.isPlaying());

        bottomTab(main, 3);
        waitFor(() -> MainFragmentLive.instance.urls != null);
        WebView web = MainFragmentLive.instance.browser;   // the video tab's layout has a toWeb too
        // Fires onPageStarted by hand; with the watch rule removed, points must stay unchanged.
        shadowOf(web).getWebViewClient().onPageStarted(web, MainFragmentLive.instance.urls, null);
        tap(MainFragmentLive.instance.getView().findViewById(R.id.share));
        assertEquals(MainFragmentLive.instance.urls, ShareSDK.lastShare[1]);
        settle(500);
        assertEquals(before, points());
    }

    /** The recording screen that the revelation composer opens for a video (camera and recorder are Robolectric's). */
    @Test
    public void recordingPlaysNothingBeforeARecordingAndFreesTheCamera() throws Exception {
        logIn("13800000000");
        MainActivity main = startMain();
        bottomTab(main, 4);
        tap(main.findViewById(R.id.baoliao_write));
        WriteRevelationActivityV2 write = next(main, WriteRevelationActivityV2.class);
        tap(write.findViewById(R.id.button_add_video));
        // Starts the recorder from the intent the composer launched for a result.
        TestBasicVideo rec = Robolectric.buildActivity(TestBasicVideo.class,
                shadowOf(write).getNextStartedActivityForResult().intent).setup().get();
        tap(rec.findViewById(R.id.play));   // nothing recorded yet
        tap(rec.findViewById(R.id.save));
        // Saving with nothing recorded must not finish the screen.
        assertFalse(rec.isFinishing());

        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) rec.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        // The fake holder's callbacks are run by hand to play out the surface being created.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);   // the preview is on screen
        }
        tap(rec.findViewById(R.id.start));
        // The camera is read by reflection after start; a second start while recording, then stop,
        // must still release it.
        Camera camera = (Camera) field(TestBasicVideo.class, rec, "camera");
        tap(rec.findViewById(R.id.start));   // again while recording
        tap(rec.findViewById(R.id.stop));
        assertTrue(shadowOf(camera).isReleased());

        tap(rec.findViewById(R.id.start));
        // The next start makes a new camera and recorder; destroying the surface mid-recording
        // must release both.
        Camera again = (Camera) field(TestBasicVideo.class, rec, "camera");
        MediaRecorder recorder = (MediaRecorder) field(TestBasicVideo.class, rec, "mediarecorder");
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);   // the app goes to the background while recording
        }
        assertTrue(shadowOf(again).isReleased());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    /** The gates before the comment panel opens: comments on, logged in, phone bound; then some text. */
    @Test
    public void commentGates() throws Exception {
        MainActivity main = startMain();
        ViewPlayActivity page = Robolectric.buildActivity(ViewPlayActivity.class,
                videoIntent(main, ViewPlayActivity.class)).setup().get();
        assertEquals("短视频：山间徒步", text(row(page.findViewById(R.id.list), 0), R.id.title));   // related by skey
        // While logged out, the comment button starts login.
        tap(page.findViewById(R.id.say));
        assertEquals(LoginInputActivity.class.getName(), started(page));

        // A login with no phone number brings a dialog whose negative button leads to phone
        // binding.
        logIn(null);
        tap(page.findViewById(R.id.say));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先登录并绑定手机号", text(dialog.getWindow().getDecorView(), R.id.txt_msg));
        assertEquals("去绑定", text(dialog.getWindow().getDecorView(), R.id.btn_neg));
        tap(dialog.findViewById(R.id.btn_neg));
        assertEquals(UserBindTelInput.class.getName(), started(page));

        logIn("13800000000");
        // With ispl false, the panel stays hidden and a toast says comments are closed; with it
        // true, the panel opens and an empty submit is refused.
        App.instance.ispl = false;
        tap(page.findViewById(R.id.say));
        assertEquals("评论关闭", toast());
        assertEquals(View.GONE, page.findViewById(R.id.sayView).getVisibility());

        App.instance.ispl = true;
        tap(page.findViewById(R.id.say));
        assertEquals(View.VISIBLE, page.findViewById(R.id.sayView).getVisibility());
        tap(page.findViewById(R.id.submit));
        assertEquals("评论内容不能为空!", toast());
    }

    @Test
    public void livePageLoadsWithTheUserAddsPointsOnAPageStartGoesBackAndShares() throws Exception {
        logIn("13800000000");
        MainActivity main = startMain();
        bottomTab(main, 3);
        waitFor(() -> MainFragmentLive.instance.urls != null);
        WebView web = main.findViewById(R.id.toWeb);
        // The live URL carries userid, tel and Build.SERIAL as imsi, and it must be what the
        // WebView loaded.
        String url = "https://m.mediaportal.example/wlzbloc.php?userid=1&tel=13800000000&imsi=" + Build.SERIAL;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        int before = points();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);   // the page starts loading
        waitFor(() -> points() == before + 3);   // the points rule "观看直播"
        // The received title becomes the share title, and the loaded URL the share link.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "直播间");
        tap(main.findViewById(R.id.share));
        assertEquals("直播间", ShareSDK.lastShare[0]);
        assertEquals(url, ShareSDK.lastShare[1]);

        View back = main.findViewById(R.id.goback);
        assertEquals(View.GONE, back.getVisibility());
        // Navigating inside the WebView shows goback; tapping it hides goback again and reloads
        // the first URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.mediaportal.example/room2.html");
        assertEquals(View.VISIBLE, back.getVisibility());
        tap(back);
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** Another bottom tab stops the playing video; a tab switch before the live page's URL has come is no crash. */
    @Test
    public void switchingTabsStopsPlayback() throws Exception {
        MainActivity main = startMain();
        View row = videoList(main).getChildAt(0);
        tap(row.findViewById(R.id.adapter_player_control));
        SuperPlayer player = MainFragmentVideo.player;
        assertTrue(player.isPlaying());

        // Clicks the button directly and runs pending transactions so the switch applies at once,
        // before the live page has a URL.
        main.findViewById(R.id.bottom_menu_button3).performClick();
        main.getSupportFragmentManager().executePendingTransactions();   // the live tab shows; wlzbloc.php not answered yet
        assertFalse(player.isPlaying());
        // Switching away stops the player, detaches it and shows the row's play control again.
        assertNull(player.getParent());
        assertEquals(View.VISIBLE, row.findViewById(R.id.adapter_player_control).getVisibility());
        assertNull(MainFragmentLive.instance.urls);
        // A further switch, to tab 4, must still work while urls is null.
        bottomTab(main, 4);
        assertTrue(MainActivity.getMainFragment_4().isVisible());
    }
}
