/*
 * Covers the revelation tab, reached through bottom tab index 4 of the main screen. It checks its
 * banner and column strip, and submitting a revelation with a column, a picture and a video. It
 * also checks the login and phone checks before writing, and the user's own revelations with their
 * detail pages. Views are found from the tab's own root through tabView, since the home page has
 * views with the same ids. Column pages are looked up in the tab's child fragment manager by the
 * tag FragmentPagerAdapter gives each page. Rows are read with the VideoTest and TvTest helpers,
 * and posted data is checked in the server's state.
 */
package cn.misaza.sxgd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import cn.misaza.sxgd.activity.BrowserScreenActivity;
import cn.misaza.sxgd.activity.LoginInputActivity;
import cn.misaza.sxgd.activity.MainActivity;
import cn.misaza.sxgd.activity.MainNews3Activity;
import cn.misaza.sxgd.activity.MyRevelationActivity;
import cn.misaza.sxgd.activity.RevelationDetailActivity;
import cn.misaza.sxgd.activity.TestBasicVideo;
import cn.misaza.sxgd.activity.UserBindTelInput;
import cn.misaza.sxgd.activity.WriteRevelationActivityV2;
import cn.misaza.sxgd.fragment.MainFragmentRevelation;

import static cn.misaza.sxgd.VideoTest.has;
import static cn.misaza.sxgd.VideoTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The revelation tab: banner and columns (J26), submitting one (J27), my revelations and a revelation's page (J28). */
public class RevelationTest extends AppTest {

    static MainFragmentRevelation revelationTab(MainActivity main) throws Exception {
        bottomTab(main, 4);
        ViewGroup strip = main.findViewById(R.id.tabs);
        // The strip's first child is the row of column tabs; six of them mean the column list has
        // loaded, and the tab fragment is then taken from MainActivity.
        waitFor(() -> strip.getChildCount() > 0 && ((ViewGroup) strip.getChildAt(0)).getChildCount() == 6);
        return MainActivity.getMainFragment_4();
    }

    /** Column tab i: tapped, then its list. */
    static ListView column(MainActivity main, MainFragmentRevelation tab, int i) throws Exception {
        // The i-th column tab is the i-th child of that row.
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i));
        // A page exists only after the pager has made it, so the wait comes before its list is
        // read.
        waitFor(() -> tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i) != null);
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView().findViewById(R.id.listview);
    }

    /** A view of the revelation tab itself (the home page has views with the same ids). */
    static <T extends View> T tabView(MainFragmentRevelation tab, int id) {
        return tab.getView().findViewById(id);
    }

    @Test
    public void revelationTabShowsBannerColumnsAndTheirRevelations() throws Exception {
        MainActivity main = startMain();
        MainFragmentRevelation tab = revelationTab(main);
        TextView bannerTitle = tabView(tab, R.id.banner_title);   // the home page's banner has the same ids
        // The banner title is filled only when banner data arrives, so the counter is read only
        // after it.
        waitFor(() -> "报料有奖，欢迎投稿".equals(bannerTitle.getText().toString()));
        assertEquals("1/2", text(tab.getView(), R.id.banner_position));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("民生", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("城建", ((TextView) tabs.getChildAt(2)).getText().toString());

        // The first row of the first column and of the second column each come from that column's
        // own data.
        View first = row(column(main, tab, 0), 0);
        assertEquals("小区路灯坏了", text(first, R.id.bl_title));
        assertEquals("2024-04-25 20:00:00", text(first, R.id.bl_des));
        assertEquals("测试用户", text(first, R.id.bl_name));
        assertEquals("路口拥堵", text(row(column(main, tab, 1), 0), R.id.bl_title));

        View banner = tabView(tab, R.id.baoliao_banner);
        // The events carry real uptime times 80 ms apart, so the pager takes them as a short tap
        // on the first banner.
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 50, 50, 0));
        // The browser screen gets the banner's link and title as extras.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserScreenActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://m.news.example/bl/rule.html", browser.getStringExtra("nexturl"));
        assertEquals("报料有奖，欢迎投稿", browser.getStringExtra("browser_title"));

        ((ViewPager) banner).setCurrentItem(1);   // the second banner has no link
        assertEquals("2/2", text(tab.getView(), R.id.banner_position));
        // Later times keep these events after the first tap's; the second banner has no link, so
        // nothing is started.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 50, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 280, MotionEvent.ACTION_UP, 50, 50, 0));
        assertNull(started(main));
    }

    @Test
    public void submitRevelationWithColumnPictureAndVideo() throws Exception {
        logIn("13800000000");
        MainActivity main = startMain();
        MainFragmentRevelation tab = revelationTab(main);
        tap(main.findViewById(R.id.baoliao_write));
        WriteRevelationActivityV2 write = next(main, WriteRevelationActivityV2.class);
        TextView columnName = write.findViewById(R.id.textview_column);
        // The write screen picks the first column once the column list has loaded.
        waitFor(() -> "民生".equals(columnName.getText().toString()));

        tap(write.findViewById(R.id.row_column));
        PopupWindow columns = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup button tapped here makes 城建, column tab 2, the choice.
        tap(columns.getContentView().findViewById(R.id.button_l3));
        assertEquals("城建", columnName.getText().toString());

        tap(write.findViewById(R.id.button_add_pic));
        PopupWindow pics = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(pics.getContentView().findViewById(R.id.button_pick_photo));
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick request must be a standard ACTION_PICK; its result is fed back with a media URI
        // whose last segment is 7.
        shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        tap(write.findViewById(R.id.button_add_video));
        ShadowActivity.IntentForResult record = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(TestBasicVideo.class.getName(), record.intent.getComponent().getClassName());
        // The recorder screen answers with result code 3 and the file path in the video extra.
        shadowOf(write).receiveResult(record.intent, 3, new Intent().putExtra("video", "/sdcard/1714000000000.mp4"));
        // The media line lists the picture's id, 7, and the video's file name, each on its own
        // line.
        assertEquals("7\n1714000000000.mp4", text(write.getWindow().getDecorView(), R.id.textview_media));

        ((TextView) write.findViewById(R.id.edittext_title)).setText("桥面积水");
        ((TextView) write.findViewById(R.id.edittext_content)).setText("解放桥桥面雨后积水严重。");
        // The right title button submits; the screen finishing and the toast confirm it.
        tap(write.findViewById(R.id.common_topmenu_textview_right));
        waitFor(write::isFinishing);
        assertEquals("报料成功", toast());
        // The content must be stored under typeid 3, the column picked above, which shows as
        // column tab 2.
        assertTrue(has("revelations", "content", "解放桥桥面雨后积水严重。",
                "\"typeid\":3"));

        assertEquals("桥面积水", text(row(column(main, tab, 2), 0), R.id.bl_title));   // in its column
        tap(tabView(tab, R.id.common_topmenu_textView_left));
        MyRevelationActivity mine = next(main, MyRevelationActivity.class);   // and in my revelations
        ListView list = mine.findViewById(R.id.listview);
        assertEquals("解放桥桥面雨后积水严重。", text(row(list, 0), R.id.bl_title));
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);   // its page: the picture and the video
        RevelationDetailActivity page = next(mine, RevelationDetailActivity.class);
        // The page shows the one picked picture and plays the recorded video's path.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.pics)).getChildCount());
        assertEquals("/sdcard/1714000000000.mp4", TvTest.url(page.findViewById(R.id.player)));
    }

    /** Writing needs a login, then a bound phone; my revelations need a login; a revelation needs a title and text. */
    @Test
    public void submitGatesAndEmptyText() throws Exception {
        MainActivity main = startMain();
        MainFragmentRevelation tab = revelationTab(main);
        tap(main.findViewById(R.id.baoliao_write));
        // Without a login, both the write button and the left title button lead to the login
        // screen.
        assertEquals(LoginInputActivity.class.getName(), started(main));
        tap(tabView(tab, R.id.common_topmenu_textView_left));
        assertEquals(LoginInputActivity.class.getName(), started(main));

        logIn(null);
        tap(main.findViewById(R.id.baoliao_write));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Logged in without a phone, writing shows a dialog asking to bind one.
        assertEquals("报料请先绑定手机号码", text(dialog.getWindow().getDecorView(), R.id.txt_msg));
        tap(dialog.findViewById(R.id.btn_neg));
        // The dialog's btn_neg button opens the phone binding screen.
        assertEquals(UserBindTelInput.class.getName(), started(main));
        logIn("");   // an empty tel counts as no phone too
        tap(main.findViewById(R.id.baoliao_write));
        // A new dialog is shown and nothing is started.
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
        assertNull(started(main));

        logIn("13800000000");
        tap(main.findViewById(R.id.baoliao_write));
        WriteRevelationActivityV2 write = next(main, WriteRevelationActivityV2.class);
        // The count is taken first so that refused submits can be shown to add nothing.
        int before = state().getJSONArray("revelations").size();
        tap(write.findViewById(R.id.common_topmenu_textview_right));
        assertEquals("请输入标题!", toast());
        ((TextView) write.findViewById(R.id.edittext_title)).setText("标题");
        ((TextView) write.findViewById(R.id.edittext_content)).setText("   ");
        // Content of only spaces counts as empty.
        tap(write.findViewById(R.id.common_topmenu_textview_right));
        assertEquals("请输入报料内容!", toast());
        settle(300);
        assertFalse(write.isFinishing());
        // After settling, the screen is still open and no revelation was added.
        assertEquals(before, state().getJSONArray("revelations").size());
    }

    /** My revelations, and a revelation's page: an answered one (zt 4) shows the reply and its link, another its state. */
    @Test
    public void myRevelationsAndTheirPagesAnsweredOrNot() throws Exception {
        logIn("13800000000");
        MainActivity main = startMain();
        tap(tabView(revelationTab(main), R.id.common_topmenu_textView_left));
        MyRevelationActivity mine = next(main, MyRevelationActivity.class);
        ListView list = mine.findViewById(R.id.listview);
        int answered = -1, open = -1;
        // Rows are scanned until both known revelations are found by the content in their bl_title
        // view; there is no other bound, so both must be in the list.
        for (int i = 0; answered < 0 || open < 0; i++) {
            String content = text(row(list, i), R.id.bl_title);
            answered = content.equals("幸福小区东门路灯坏了一周。") ? i : answered;
            open = content.equals("人民路口早高峰拥堵严重。") ? i : open;
        }
        // An answered row shows the reply as its status.
        assertEquals("已联系物业，路灯已修复。", text(row(list, answered), R.id.bl_status));

        // performItemClick takes a list position, so the header count is added to the row index.
        int at = list.getHeaderViewsCount() + answered;
        list.performItemClick(row(list, answered), at, at);
        RevelationDetailActivity page = next(mine, RevelationDetailActivity.class);
        View screen = page.getWindow().getDecorView();
        assertEquals("民生", text(screen, R.id.blname));
        assertEquals("测试用户", text(screen, R.id.bl_name));
        assertEquals("2024-04-25 20:00:00", text(screen, R.id.bl_des));
        assertEquals("已联系物业，路灯已修复。", text(screen, R.id.chuli_result));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.pics)).getChildCount());
        tap(page.findViewById(R.id.look_result));
        Intent result = shadowOf(page).getNextStartedActivity();
        // The result link opens the web activity with the reply's article address in infourl.
        assertEquals(MainNews3Activity.class.getName(), result.getComponent().getClassName());
        assertEquals("https://m.news.example/dbxq.php?newsid=23", result.getStringExtra("infourl"));

        at = list.getHeaderViewsCount() + open;
        list.performItemClick(row(list, open), at, at);
        page = next(mine, RevelationDetailActivity.class);
        // An unanswered revelation shows its state and hides the link button.
        assertEquals("待处理", text(page.getWindow().getDecorView(), R.id.chuli_result));
        assertEquals(View.GONE, page.findViewById(R.id.look_result).getVisibility());
    }

    /** Revelations of this user in this column, posted to the server as the write screen posts them. */
    static void post(int userid, int typeid, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Every call posts one revelation for the same user and column, with title and content
            // numbered by its index.
            server("http://api.news.example/api/subbl.php", "{\"userid\":" + userid + ",\"typeid\":" + typeid
                    + ",\"title\":\"报料" + i + "\",\"content\":\"第" + typeid + "栏第" + i + "条报料。\"}");
        }
    }

    /** Where a column's rows begin: the bottom of the list's placeholder for the shared header. */
    static int rowsTop(ListView list) {
        // The last header is child headerCount minus 1 minus the first visible position: with two
        // headers and position 0 on top, child 1's bottom is where the rows start.
        return list.getChildAt(list.getHeaderViewsCount() - 1 - list.getFirstVisiblePosition()).getBottom();
    }

    /** Lets the screen be laid out again. */
    static void frame() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * With the header moved up by one column's list, the column tapped next begins its rows at
     * the header's bottom, also after a tap on a distant tab (pages then made out of order).
     */
    @Test
    public void columnTappedNextLinesUpWithTheMovedHeader() throws Exception {
        int userid = UserTest.newAccount("13800000056").getIntValue("userid");
        // Typeids 5 and 6 show as column tabs 4 and 5, typeid being tab index plus one, as typeid
        // 3 is tab 2 above; five rows each give both pages something to scroll.
        post(userid, 5, 5);
        post(userid, 6, 5);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);   // the screen in touch mode, as a user's finger puts it
        MainActivity main = startMain();
        MainFragmentRevelation tab = revelationTab(main);
        View header = tabView(tab, R.id.header);
        ListView fifth = column(main, tab, 4);   // pages 0 and 1 were made first, now 3, 4 and 5
        ListView[] sixth = new ListView[1];
        // The sixth page exists only once the pager has built it beside the fifth, so it is
        // fetched inside the wait and kept in a one-slot array the lambda can fill.
        waitFor(() -> {
            Fragment page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":5");
            sixth[0] = page == null ? null : (ListView) page.getView().findViewById(R.id.listview);
            return TvTest.rows(fifth).getCount() == 5 && sixth[0] != null && TvTest.rows(sixth[0]).getCount() == 5;
        });
        frame();
        fifth.scrollListBy(100);
        frame();
        // Scrolling the fifth list by 100 pixels moves the shared header up, so its translation is
        // negative.
        assertTrue(header.getTranslationY() < 0);
        // Tapping the last tab must give the very list object made earlier.
        assertEquals(sixth[0], column(main, tab, 5));
        frame();
        // The sixth list's rows must start where the moved header now ends: its height plus its
        // negative translation.
        assertEquals(header.getHeight() + (int) header.getTranslationY(), rowsTop(sixth[0]));
    }

    /** After loading a second page and opening a revelation, my revelations come back without a row twice. */
    @Test
    public void myRevelationsBackFromAPageHaveNoRowTwice() throws Exception {
        JSONObject u = UserTest.newAccount("13800000046");
        // Twenty-one revelations fill one page of twenty and leave one row for the next page.
        post(u.getIntValue("userid"), 4, 21);
        logIn(u, "1");
        MainActivity main = startMain();
        tap(tabView(revelationTab(main), R.id.common_topmenu_textView_left));
        ActivityController<MyRevelationActivity> c = nextC(main, MyRevelationActivity.class);
        ListView list = c.get().findViewById(R.id.listview);
        waitFor(() -> TvTest.rows(list).getCount() == 20);
        // The load-more view that TvTest.loadMore finds is tapped to fetch the second page.
        tap(TvTest.loadMore(list));
        waitFor(() -> TvTest.rows(list).getCount() == 21);

        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        next(c.get(), RevelationDetailActivity.class);
        c.pause().stop().restart().start().resume();   // back from the revelation's page
        settle(500);
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < TvTest.rows(list).getCount(); i++) {
            // Each title must enter the set for the first time; a row repeated after coming back
            // fails the add.
            assertTrue(rows.add(text(TvTest.row(list, i), R.id.bl_title)));
        }
    }
}
