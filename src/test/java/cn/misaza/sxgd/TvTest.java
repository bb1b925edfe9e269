/*
 * Drives the TV and radio columns of the app's home tab under Robolectric and checks what reaches
 * the players, the schedule popups, the programme screens, likes, comments and live-watching
 * points. The static helpers find a home tab by its text, unwrap list adapters to their data rows,
 * build row views and read a player's stored address by reflection. Each test starts the main
 * screen, taps a column tab, then waits for that column fragment's static instance and its data
 * before looking up any view. Order matters: views are found only after these waits, and later
 * steps build on screens opened by earlier taps.
 */
package cn.misaza.sxgd;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.superplayer.library.SuperPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import cn.misaza.sxgd.activity.LoginInputActivity;
import cn.misaza.sxgd.activity.MainActivity;
import cn.misaza.sxgd.activity.MainNews4Activity;
import cn.misaza.sxgd.activity.MainNews4VideoActivity;
import cn.misaza.sxgd.activity.MainNews5Activity;
import cn.misaza.sxgd.activity.MainNews5FloatingActivity;
import cn.misaza.sxgd.activity.MainNewsCommentActivity;
import cn.misaza.sxgd.activity.TvLiveDetailsActivity;
import cn.misaza.sxgd.activity.TvProgramListActivity;
import cn.misaza.sxgd.fragment.MainFragmentHome;
import cn.misaza.sxgd.fragment.MainFragmentNewsV4;
import cn.misaza.sxgd.fragment.MainFragmentNewsV5;
import Bean.JiFen;
import view.HorizontalListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV and radio columns of the home tab (J17-J21), and the TV full-screen player (J44). */
public class TvTest extends AppTest {
    /**
     * The addresses the first and second live TV channel must reach the player with; tests compare
     * them against the player's mUrl field, not against the channel data, which holds them in
     * another form.
     */
    static final String TV1 = "http://media.app.example/live/tv1.m3u8", TV2 = "http://media.app.example/live/tv2.m3u8";

    /** Taps the home column tab with this name. */
    static void homeTab(String name) throws Exception {
        // Reached through the home fragment's static instance, so a main screen showing the home
        // fragment must already be started.
        LinearLayout tabs = MainFragmentHome.instance.getView().findViewById(R.id.linearlayout_radiogroup);
        // Tabs are matched on their exact text; each child is cast to TextView, so a child of
        // another type would end the search with a ClassCastException.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (name.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                // Only the first tab with this text is tapped, and the search stops there.
                tap(tabs.getChildAt(i));
                return;
            }
        }
        // A missing tab fails with its name rather than with a later null or wait timeout.
        throw new AssertionError("no tab " + name);
    }

    /** The address a player stand-in was given. */
    static String url(SuperPlayer player) throws Exception {
        // Reading the field checks which address the player was given without depending on whether
        // anything can actually play under Robolectric.
        return (String) field(SuperPlayer.class, player, "mUrl");
    }

    /** The rows a list's own adapter holds (without the list's header and footer rows). */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps its adapter once headers or footers are added; unwrapping makes counts
        // and positions refer to data rows only, e.g. one header, two data rows and one footer
        // give 4 from getAdapter but 2 here.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row i as the list shows it. */
    static View row(ListView list, int i) {
        // A fresh view is built with no view to recycle, so it is not the one on screen, but
        // tapping it still runs the listeners the adapter attached.
        return rows(list).getView(i, null, list);
    }

    /** The "load more" line at the foot of an XListView. */
    static View loadMore(ListView list) {
        // Uses the wrapped adapter so the last position is the footer; the line is that footer's
        // first child, so a footer with another layout breaks this.
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    /** The schedule popup's rows must mark exactly the latest programme already started, and the labels must show it. */
    static void checkOnAir(ListView popup, TextView name, TextView time) {
        // Zero-padded HH:mm:ss strings compare like times, e.g. "08:30:00" sorts before
        // "14:05:00", so each row must begin with an 8-character time in this form.
        String clock = new SimpleDateFormat("HH:mm:ss").format(new Date()), expected = null, red = null;
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            TextView text = popup.getAdapter().getView(i, null, popup).findViewById(R.id.tv_name);
            String row = text.getText().toString();
            // Each row that has started overwrites expected, so after the loop it holds the last
            // one, which is the latest started when rows run in time order; if none has started it
            // stays null and no row may be red.
            if (row.substring(0, 8).compareTo(clock) <= 0) expected = row;
            if (text.getCurrentTextColor() == Color.RED) {
                // A second red row fails here, because red already holds the first.
                assertEquals(null, red);
                red = row;
            }
        }
        assertEquals(expected, red);
        // The time label, three spaces and the name label together must equal the marked row's
        // text, so the row text has this same shape.
        assertEquals(expected, time.getText() + "   " + name.getText());
    }

    /** Opens the first programme of the TV column (J18). */
    static ActivityController<MainNews4Activity> openTvProgramme(MainActivity main) throws Exception {
        homeTab("电视");
        // Two data rows are the column's programme rows; waiting on them also makes sure the
        // fragment exists before its view is used.
        waitFor(() -> MainFragmentNewsV4.instance != null && rows(MainFragmentNewsV4.instance.getView().findViewById(R.id.listview)).getCount() == 2);
        MainFragmentNewsV4 tv = MainFragmentNewsV4.instance;
        tap(row(tv.getView().findViewById(R.id.listview), 0).findViewById(R.id.relativelayout_left));
        // Opening a programme must stop the column's live player before the new screen plays.
        assertFalse(tv.player.isPlaying());
        // The controller is returned instead of the activity so a test can drive its lifecycle,
        // e.g. pause and resume.
        ActivityController<MainNews4Activity> programme = nextC(main, MainNews4Activity.class);
        // 20 is one full first page of episodes.
        waitFor(() -> rows(programme.get().findViewById(R.id.list)).getCount() == 20);
        return programme;
    }

    /** A programme column list of two rows, the second holding one column: its view, reused by the list for the first row, shows all three columns. */
    static View firstRowInLastRowsView(ListView columns) {
        // Built fresh, the second row holds one programme, so only its left cell is shown.
        View last = row(columns, 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.relativelayout_left).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.relativelayout_mid).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.relativelayout_mid2).getVisibility());
        // The second row's view is handed back as the view to recycle for the first row; the
        // adapter must reuse it and make the two hidden cells visible again, or the first row
        // would show one programme.
        View first = rows(columns).getView(0, last, columns);   // as the list recycles a row's view while scrolling
        assertSame(last, first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.relativelayout_mid).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.relativelayout_mid2).getVisibility());
        return first;
    }

    @Test
    public void liveTvPlaysTheTappedChannelShowsWhatIsOnAndGoesFullScreen() throws Exception {
        MainActivity main = startMain();
        homeTab("电视");
        // Two channels in the fragment's data mean the strip is filled and the first channel has
        // been chosen.
        waitFor(() -> MainFragmentNewsV4.instance != null && MainFragmentNewsV4.instance.datas.size() == 2);
        MainFragmentNewsV4 tv = MainFragmentNewsV4.instance;
        assertEquals(TV1, url(tv.player));
        assertTrue(tv.player.isPlaying());

        TextView now = tv.getView().findViewById(R.id.zblmnow);
        // The now-showing label fills in only after the schedule for channel 1 has been fetched.
        waitFor(() -> now.getText().length() > 0);   // the strip's tvxx.php for channel 1
        String onChannel1 = now.getText().toString();

        HorizontalListView strip = tv.getView().findViewById(R.id.horizontallistview);
        // Clicking position 1 with its child view and id selects the second channel as a tap
        // would.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        // The raw address holds no "tv2" while the player gets TV2, so the tapped channel's
        // address is converted before it is played.
        assertFalse(tv.datas.get(1).getBcdz().contains("tv2"));   // the server's address is DES3-encoded
        assertEquals(TV2, url(tv.player));
        // The label must change to channel 2's programme, showing that the schedule follows the
        // tapped channel.
        waitFor(() -> !onChannel1.equals(now.getText().toString()));
        String onChannel2 = now.getText().toString();

        tap(tv.getView().findViewById(R.id.zblm));
        // The schedule opens as a popup window, found as the application's latest popup.
        ListView schedule = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvlist);
        waitFor(() -> schedule.getAdapter() != null && schedule.getAdapter().getCount() == 5);   // channel 2's own schedule
        checkOnAir(schedule, now, tv.getView().findViewById(R.id.playtime));
        // Opening the schedule must leave the now-showing label as it was.
        assertEquals(onChannel2, now.getText().toString());

        // the player's full-screen button (the stand-in has no controls: its kept listener is what that button calls)
        ((SuperPlayer.OnFClickListener) field(SuperPlayer.class, tv.player, "mFClickListener")).onFClick();
        // Going full screen stops the small player so only one plays.
        assertFalse(tv.player.isPlaying());
        MainNews4VideoActivity full = next(main, MainNews4VideoActivity.class);
        SuperPlayer fullPlayer = full.findViewById(R.id.view_super_player);
        // The full-screen player continues the channel playing at that moment, channel 2, not
        // channel 1.
        assertEquals(TV2, url(fullPlayer));
        assertTrue(fullPlayer.isPlaying());
    }

    @Test
    public void tvProgrammeColumnSortsPagesToItsEndAndGatesGuests() throws Exception {
        ActivityController<MainNews4Activity> screen = openTvProgramme(startMain());
        MainNews4Activity programme = screen.get();
        ListView list = programme.findViewById(R.id.list);
        TextView about = programme.findViewById(R.id.about);
        // The first page is sorted newest first, so episode 25 is shown and its video loaded.
        assertEquals("新闻联播 第25期", about.getText().toString());   // newest first
        assertEquals("http://media.app.example/video/xwlb25.mp4", url(programme.findViewById(R.id.view_super_player)));

        tap(loadMore(list));
        waitFor(() -> rows(list).getCount() == 25);
        // The previous page held 5 rows, fewer than 20, so it was the last; this tap must fetch
        // nothing.
        tap(loadMore(list));   // the short page was the last one
        // The pause gives any unexpected load time to arrive before the count is checked.
        settle(500);
        assertEquals(25, rows(list).getCount());

        press(programme.findViewById(R.id.left_c));   // oldest first, and before it has loaded
        // The rows are still the newest-first ones: after the list's header at position 0,
        // positions 1, 2 and 3 hold episodes 25, 24 and 23, so 23 is picked.
        list.performItemClick(null, 3, 0);   // a row picked with the keys: the third row shown
        assertEquals("新闻联播 第23期", about.getText().toString());
        assertEquals("http://media.app.example/video/xwlb23.mp4", url(programme.findViewById(R.id.view_super_player)));
        // Sorting again restarts at one page of 20 rows, with episode 1 first.
        waitFor(() -> "新闻联播 第1期".equals(about.getText().toString()) && rows(list).getCount() == 20);
        server("http://api.newsapp.example/api/tj.php?json=%7B%22vid%22:607%7D", null);   // somebody viewed episode 7
        // Episode 7 must lead the most-viewed order once its view count has risen.
        tap(programme.findViewById(R.id.left_a));   // most viewed first
        waitFor(() -> "新闻联播 第7期".equals(about.getText().toString()));

        tap(programme.findViewById(R.id.zan_icon));
        // A guest's like is refused with a toast at once.
        assertEquals("请登录", toast());
        tap(programme.findViewById(R.id.say));
        // A guest tapping the comment box is sent to the login screen instead.
        assertEquals(LoginInputActivity.class.getName(), started(programme));

        tap(programme.findViewById(R.id.view_comment));
        MainNewsCommentActivity comments = next(programme, MainNewsCommentActivity.class);
        // The comment screen receives the episode's vid, 607 here.
        assertEquals(607, comments.getIntent().getIntExtra("vid", 0));
        screen.pause().resume();   // back from the comments: the first page again, not added to the rows
        settle(500);
        // A second page after the return would make 40 rows.
        assertEquals(20, rows(list).getCount());
    }

    @Test
    public void tvProgrammeLikedOncePerUserAndCommented() throws Exception {
        logIn("13800000000");
        MainNews4Activity programme = openTvProgramme(startMain()).get();
        ImageView zan = programme.findViewById(R.id.zan_icon);
        // Waits for the not-liked icon, so the like state has been read before tapping.
        waitFor(() -> shadowOf(zan.getDrawable()).getCreatedFromResId() == R.mipmap.sx_btn_zan);   // isdz.php: not liked yet
        tap(zan);
        waitToast("点赞成功");
        // A successful like swaps in the liked icon.
        assertEquals(R.mipmap.sx_btn_zan_1, shadowOf(zan.getDrawable()).getCreatedFromResId());
        tap(zan);
        // The second like by the same user is refused with its own toast.
        waitToast("您已经点过赞了");
        assertTrue(server(STATE, null).contains("[1, 1, 625]"));

        tap(programme.findViewById(R.id.say));
        assertEquals(View.VISIBLE, programme.findViewById(R.id.sayView).getVisibility());
        TextView say = programme.findViewById(R.id.say_text);
        say.setText("节目");
        // The counter shows the typed length: "节目" is two characters, so "2".
        assertEquals("2", text(programme, R.id.a));
        say.setText("");   // deleted again
        assertEquals("0", text(programme, R.id.a));
        tap(programme.findViewById(R.id.submit));
        // Empty text is refused on the device, so its toast is already shown without waiting.
        assertEquals("评论内容不能为空!", toast());
        say.setText("  ");   // only spaces: the server refuses it
        tap(programme.findViewById(R.id.submit));
        // Text of spaces passes the local check and is refused only by the server's answer, hence
        // the wait.
        waitToast("评论内容不能为空");
        // A refused comment keeps the typed text in the box.
        assertEquals("  ", text(programme, R.id.say_text));
        say.setText("节目很好看");
        tap(programme.findViewById(R.id.submit));
        waitToast("评论成功!");
        tap(programme.findViewById(R.id.view_comment));   // listed where the episode's comments are read
        ListView comments = next(programme, MainNewsCommentActivity.class).findViewById(R.id.list);
        waitFor(() -> rows(comments).getCount() > 0);
        // The newest comment comes first in the comment list.
        assertEquals("节目很好看", text(row(comments, 0), R.id.body));
    }

    @Test
    public void tvColumnRowsReusedAndAShortProgrammePlaysItsFirstEpisode() throws Exception {
        MainActivity main = startMain();
        homeTab("电视");
        waitFor(() -> MainFragmentNewsV4.instance != null && rows(MainFragmentNewsV4.instance.getView().findViewById(R.id.listview)).getCount() == 2);
        // Uses the first row's recycled view, so the tap below checks that a reused view's middle
        // cell opens the right programme.
        View first = firstRowInLastRowsView(MainFragmentNewsV4.instance.getView().findViewById(R.id.listview));
        tap(first.findViewById(R.id.relativelayout_mid));   // 健康之路: two episodes, one short page
        MainNews4Activity programme = next(main, MainNews4Activity.class);
        // Two rows are fewer than a page, so this programme has one page.
        waitFor(() -> rows(programme.findViewById(R.id.list)).getCount() == 2);
        assertEquals("健康之路：春季养生", text(programme, R.id.about));
        // The first episode is loaded into the player when the screen opens.
        assertEquals("http://media.app.example/video/jk1.mp4", url(programme.findViewById(R.id.view_super_player)));
    }

    @Test
    public void liveTvScheduleAwardsLiveWatchingPointsByTheRule() throws Exception {
        logIn("13800000000");
        startMain();
        homeTab("电视");
        // Waits for the rule table to arrive so the real rules, not an empty table, are saved and
        // put back below.
        waitFor(() -> MainFragmentNewsV4.instance != null && !App.instance.jf.getData().isEmpty());
        View schedule = MainFragmentNewsV4.instance.getView().findViewById(R.id.zblm);
        int before = VideoTest.points();
        JiFen rules = App.instance.jf;
        // With an empty table no rule matches, so opening the schedule must award nothing.
        App.instance.jf = new JiFen();   // the empty table the app starts with, until jfgz.php answers
        App.instance.jf.setData(new ArrayList<>());
        tap(schedule);   // the schedule opens, no points without the rule
        // The pause gives any award request time to finish before points are compared.
        settle(300);
        assertEquals(before, VideoTest.points());
        // The rules are restored before the second tap; that tap must award the live-watching
        // points once.
        App.instance.jf = rules;
        tap(schedule);
        waitFor(() -> VideoTest.points() == before + 3);   // 观看直播
    }

    @Test
    public void liveRadioPlaysTheTappedChannelAndShowsItsSchedule() throws Exception {
        MainActivity main = startMain();
        homeTab("广播");
        waitFor(() -> MainFragmentNewsV5.instance != null
                && ((HorizontalListView) MainFragmentNewsV5.instance.getView().findViewById(R.id.horizontallistview)).getAdapter().getCount() == 2);
        // The first channel starts only after the main looper runs its pending work for a second,
        // so playback is checked after this.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the tab plays channel 1 once the channels are in
        MainFragmentNewsV5 radio = MainFragmentNewsV5.instance;
        // The shadow of the VideoView records the address and last state the app set on it.
        ShadowVideoView mp = shadowOf(radio.mp);
        assertEquals("http://media.app.example/live/fm1.m3u8", mp.getVideoURIString());
        assertEquals(ShadowVideoView.START, mp.getCurrentVideoState());

        HorizontalListView strip = radio.getView().findViewById(R.id.horizontallistview);
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        // Clicking the second channel changes the stream of the same view at once.
        assertEquals("http://media.app.example/live/fm2.m3u8", mp.getVideoURIString());
        tap(radio.getView().findViewById(R.id.zblm));
        ListView schedule = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvlist);
        waitFor(() -> schedule.getAdapter() != null && schedule.getAdapter().getCount() == 4);   // gbxx.php for channel 12
        // The radio column puts its start time in a label with its own id.
        checkOnAir(schedule, radio.getView().findViewById(R.id.zblmnow), radio.getView().findViewById(R.id.playtimes));

        homeTab("推荐");   // leaving the column stops the radio
        // Switching to another home tab must stop the radio, and the stopped state is what the
        // button below starts from.
        assertEquals(ShadowVideoView.STOP, mp.getCurrentVideoState());
        // the play button plays channel 1 (Robolectric's VideoView never reports playing, so its stop branch is not reached here)
        tap(radio.getView().findViewById(R.id.ypbf));
        assertEquals("http://media.app.example/live/fm1.m3u8", mp.getVideoURIString());
        // The button plays channel 1, not the channel last picked.
        assertEquals(ShadowVideoView.START, mp.getCurrentVideoState());
    }

    @Test
    public void radioProgrammeColumnPlaysItsOwnEpisodesAndTheTappedOneFloating() throws Exception {
        MainActivity main = startMain();
        homeTab("广播");
        waitFor(() -> MainFragmentNewsV5.instance != null && rows(MainFragmentNewsV5.instance.getView().findViewById(R.id.listview)).getCount() == 2);
        tap(row(MainFragmentNewsV5.instance.getView().findViewById(R.id.listview), 0).findViewById(R.id.relativelayout_left));
        MainNews5Activity programme = next(main, MainNews5Activity.class);
        // The tapped programme's name becomes the screen title.
        assertEquals("音乐之声", ((TextView) programme.findViewById(R.id.title)).getText().toString());
        ListView list = programme.findViewById(R.id.list);
        // Only this column's episodes arrive, two rows here.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);   // fmdb.php of column 21 only
        // The first episode is loaded into the screen's own VideoView when the list arrives.
        assertEquals("http://media.app.example/fm/801.mp3", shadowOf((VideoView) programme.findViewById(R.id.surface_view)).getVideoURIString());

        // Tapping the second row opens the floating player for that episode, not for the first.
        tap(row(list, 1));
        MainNews5FloatingActivity floating = next(programme, MainNews5FloatingActivity.class);
        assertEquals("http://media.app.example/fm/802.mp3", url(floating.findViewById(R.id.view_super_player)));
        assertEquals("音乐之声：新歌速递", ((TextView) floating.findViewById(R.id.common_topmenu_textview_title)).getText().toString());
    }

    @Test
    public void radioColumnRowsReusedAndAProgrammePagesOnInPlace() throws Exception {
        MainActivity main = startMain();
        homeTab("广播");
        waitFor(() -> MainFragmentNewsV5.instance != null && rows(MainFragmentNewsV5.instance.getView().findViewById(R.id.listview)).getCount() == 2);
        View first = firstRowInLastRowsView(MainFragmentNewsV5.instance.getView().findViewById(R.id.listview));
        tap(first.findViewById(R.id.relativelayout_mid2));   // 评书连播: 25 episodes
        MainNews5Activity programme = next(main, MainNews5Activity.class);
        ListView list = programme.findViewById(R.id.list);
        // 20 rows are a full first page, so a second page exists.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 20);
        ShadowVideoView mp = shadowOf((VideoView) programme.findViewById(R.id.surface_view));
        assertEquals("http://media.app.example/fm/ps1.mp3", mp.getVideoURIString());
        // Kept to show below that loading more does not start or stop playback again.
        int started = mp.getPrevVideoState();   // the shadow keeps the state before the last start or stop

        // Scrolling to the last row makes the first visible row move down from 0.
        list.setSelection(19);   // scrolled to the foot
        settle(100);
        int top = list.getFirstVisiblePosition();
        assertTrue(top > 0);
        tap(loadMore(list));
        // 20 rows plus 5 make 25, and the short second page ends the programme.
        waitFor(() -> rows(list).getCount() == 25);
        settle(100);
        // The rows are added to the same list, so the scroll position is kept rather than reset to
        // the top.
        assertEquals(top, list.getFirstVisiblePosition());   // the list stays where it was
        assertEquals(started, mp.getPrevVideoState());   // and the first episode is not started again
    }

    @Test
    public void tvHeadOpensTheProgrammeListAndTheLiveChannels() throws Exception {
        MainActivity main = startMain();
        homeTab("电视");
        waitFor(() -> MainFragmentNewsV4.instance != null);
        ListView columns = MainFragmentNewsV4.instance.getView().findViewById(R.id.listview);
        // The wrapped adapter is used so position 1 is the head after the list's first row.
        View head = columns.getAdapter().getView(1, null, columns);   // after the list's pull-to-refresh row
        tap(head.findViewById(R.id.dslm));
        TvProgramListActivity programmes = next(main, TvProgramListActivity.class);
        // The programme list screen opens with 10 rows.
        assertEquals(10, rows(programmes.findViewById(R.id.listview)).getCount());

        tap(head.findViewById(R.id.container_2));
        TvLiveDetailsActivity live = next(main, TvLiveDetailsActivity.class);
        ListView channels = live.findViewById(R.id.listview);
        // The live screen lists both channels before its player is checked.
        waitFor(() -> channels.getAdapter().getCount() == 2);
        SuperPlayer player = live.findViewById(R.id.view_super_player);
        // The live screen starts on channel 1.
        assertEquals(TV1, url(player));
        channels.performItemClick(null, 1, 1);
        // Clicking the second channel switches this same player to TV2.
        assertEquals(TV2, url(player));
    }
}
