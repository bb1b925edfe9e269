/*
 * Robolectric tests of the user tab and the screens it opens, run against a stub server whose JSON
 * state the tests read through state() and whose endpoints they call directly through server().
 * Static helpers find the tab, its labelled rows and its header, make fresh phone numbers and
 * accounts, and read accounts and favourites back from that state. This lets each test act through
 * the UI and then check both the views and the server side. Tests that need clean points, invites
 * or favourites create their own account with freshTel.
 */
package cn.misaza.sxgd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import Bean.User_Entity;
import cn.misaza.sxgd.activity.AgreementActivity;
import cn.misaza.sxgd.activity.CommentActivity;
import cn.misaza.sxgd.activity.FavoriteListActivity;
import cn.misaza.sxgd.activity.FavoriteListActivity1;
import cn.misaza.sxgd.activity.FeedBackActivity;
import cn.misaza.sxgd.activity.FontSizeSetup;
import cn.misaza.sxgd.activity.IntroduceActivity;
import cn.misaza.sxgd.activity.InviteICodeActivity;
import cn.misaza.sxgd.activity.LoginInputActivity;
import cn.misaza.sxgd.activity.MainActivity;
import cn.misaza.sxgd.activity.MainNewsActivity;
import cn.misaza.sxgd.activity.MyPointsActivity;
import cn.misaza.sxgd.activity.SetupActivity;
import cn.misaza.sxgd.fragment.MainFragmentUser;
import cn.misaza.sxgd.item.MainFragmentUser_Item_Login;
import cn.sharesdk.framework.ShareSDK;
import utils.SPUtils;
import xlist.XListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user tab (J29), comments switch (J33), points (J36, J37), invite code (J38), feedback (J39), font size (J40), favourites (J11). */
public class UserTest extends AppTest {

    /**
     * The start value comes from the clock: seconds modulo 100000, times 10. For example, 1234567
     * seconds gives 34567 * 10 = 345670, so runs started at different times begin at different
     * numbers.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000) * 10);

    /** A phone number no account has yet. */
    static String freshTel() {
        // Each call adds one and pads the counter to eight digits after 159; for example, 345671
        // becomes 15900345671, an 11-digit number.
        return String.format("159%08d", SEQ.incrementAndGet());
    }

    /** The server's account with this userid. */
    static JSONObject account(int userid) throws Exception {
        // Scans the server's users array in order and returns null when no account has this id, so
        // callers that read fields need an id that exists.
        for (Object u : state().getJSONArray("users")) {
            if (((JSONObject) u).getIntValue("userid") == userid) {
                return (JSONObject) u;
            }
        }
        return null;
    }

    /** A new account on the server, as a first SMS-code login makes it: data[0] of tellog.php. */
    static JSONObject newAccount(String tel) throws Exception {
        // The JSON body is built by string concatenation, so tel must not contain quotes; the
        // account is data[0] of the reply.
        return JSON.parseObject(server("http://api.app-backend.example/api/tellog.php", "{\"tel\":\"" + tel + "\"}")).getJSONArray("data").getJSONObject(0);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Detects a spinner only as a direct ProgressBar child of the activity's content frame; one
     * nested deeper is not found.
     */
    static boolean progressShown(Activity a) {
        FrameLayout content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressBar) {
                return true;
            }
        }
        return false;
    }

    /** Bottom tab 5. */
    static MainFragmentUser userTab(MainActivity main) throws Exception {
        // The fragment and its view are created after the tab switch, so the method waits for both
        // before returning.
        bottomTab(main, 5);
        waitFor(() -> MainActivity.getMainFragment_5() != null && MainActivity.getMainFragment_5().getView() != null);
        return MainActivity.getMainFragment_5();
    }

    /** The labels of the tab's rows under the header and tiles. */
    static List<String> rows(MainFragmentUser tab) {
        ListView list = tab.getView().findViewById(R.id.listview);
        List<String> names = new ArrayList<String>();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object row = list.getAdapter().getItem(p);
            // Keeps only labelled User_Entity items, so the header and tile items of the adapter
            // drop out.
            if (row instanceof User_Entity && ((User_Entity) row).getName1() != null) {
                names.add(((User_Entity) row).getName1());
            }
        }
        return names;
    }

    /** Taps the tab's row with this label. */
    static void tapRow(MainFragmentUser tab, String label) throws Exception {
        ListView list = tab.getView().findViewById(R.id.listview);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object row = list.getAdapter().getItem(p);
            if (row instanceof User_Entity && label.equals(((User_Entity) row).getName1())) {
                // Passes the adapter position p straight to performItemClick, so the position
                // counts every item the adapter reports, headers included.
                list.performItemClick(null, p, p);
                return;
            }
        }
        // A missing label fails the test at once instead of silently tapping nothing.
        throw new AssertionError("no row " + label);
    }

    /** A view of the tab's list (header, tiles), once the list shows it. */
    static View shown(MainFragmentUser tab, int id) throws Exception {
        // Measures and lays out the fragment at 1080x1920 on each poll, because the list builds
        // its child rows only during layout; the id is then searched for among those children.
        waitFor(() -> {
            tab.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            tab.getView().layout(0, 0, 1080, 1920);
            return tab.getView().findViewById(id) != null;
        });
        return tab.getView().findViewById(id);
    }

    /** The logged-in header of the tab. */
    static View header(MainFragmentUser tab) throws Exception {
        View v = shown(tab, R.id.linearlayout_sign);
        // Walks up from the sign-in control to the enclosing MainFragmentUser_Item_Login; if there
        // is no such ancestor, the loop fails instead of returning.
        while (!(v instanceof MainFragmentUser_Item_Login)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void userTabShowsGuestAndUserHeadersTilesAndRows() throws Exception {
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        MainFragmentUser tab = userTab(main);
        ListView list = tab.getView().findViewById(R.id.listview);
        // As a guest, the tab lists five rows, including phone binding.
        assertEquals(Arrays.asList("我的积分", "手机账号绑定", "设置", "关于", "隐私说明"), rows(tab));
        // Every guest entry point except settings, About and privacy must lead to login: the
        // header, all three tiles, and the points and binding rows.
        tap(shown(tab, R.id.ll_login));
        assertEquals(LoginInputActivity.class.getName(), started(main));
        for (int tile : new int[]{R.id.relativelayout_1, R.id.relativelayout_2, R.id.relativelayout_3}) {
            tap(shown(tab, tile));
            assertEquals(LoginInputActivity.class.getName(), started(main));
        }
        for (String row : new String[]{"我的积分", "手机账号绑定"}) {
            tapRow(tab, row);
            assertEquals(LoginInputActivity.class.getName(), started(main));
        }
        tapRow(tab, "设置");
        assertEquals(SetupActivity.class.getName(), started(main));
        tapRow(tab, "关于");
        assertEquals(IntroduceActivity.class.getName(), started(main));
        tapRow(tab, "隐私说明");
        // As a guest, the privacy row is checked by the url extra of the intent it starts.
        assertEquals("https://api.newsapp.example/index/system/privacy", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Position 0 is the list's pull header, so clicking it must start nothing.
        list.performItemClick(null, 0, 0);   // the list's own pull header
        assertNull(started(main));

        JSONObject u = account(1);
        logIn(u, "1");
        // Pausing and resuming makes the tab rebuild for the logged-in user; after that, the
        // binding row is gone and the header shows the name and points.
        c.pause().resume();
        assertEquals(Arrays.asList("我的积分", "设置", "关于", "隐私说明"), rows(tab));
        assertEquals("测试用户", text(header(tab), R.id.textview_name));
        // The points text is "积分 " followed by the account's jf field from the server.
        assertEquals("积分 " + u.getString("jf"), text(header(tab), R.id.textview_des));
        String[] screens = {InviteICodeActivity.class.getName(), CommentActivity.class.getName(), FavoriteListActivity1.class.getName()};
        int[] tiles = {R.id.relativelayout_1, R.id.relativelayout_2, R.id.relativelayout_3};
        for (int i = 0; i < 3; i++) {
            tap(shown(tab, tiles[i]));
            assertEquals(screens[i], started(main));
        }
        tapRow(tab, "我的积分");
        assertEquals(MyPointsActivity.class.getName(), started(main));
        tapRow(tab, "隐私说明");
        assertEquals(AgreementActivity.class.getName(), started(main));
        // Logging in with a second account checks that the header reloads points for each user,
        // expecting 0 for the fresh account.
        logIn(newAccount(freshTel()), "2");   // another account: its own points, not the last one's
        c.pause().resume();
        assertEquals("积分 0", text(header(tab), R.id.textview_des));
    }

    @Test
    public void configTurnsCommentsOff() throws Exception {
        // Switches the stub config to ispl=0; the finally block switches it back so later tests
        // keep comments on.
        server("http://api.app.example/stub/config?ispl=0", null);
        try {
            main();
            // App.instance.ispl follows the config flag once MainActivity has fetched it.
            waitFor(() -> !App.instance.ispl);
            // Opens a news page directly with the extras it reads, then taps the comment button
            // and expects the comments-closed toast.
            Intent news = new Intent(App.instance, MainNewsActivity.class).putExtra("title", "市政府召开全市经济工作会议")
                    .putExtra("content", "<p>会议</p>").putExtra("time", "2024-05-01 09:00:00").putExtra("vid", 1).putExtra("cid", 1).putExtra("type", 1);
            MainNewsActivity page = Robolectric.buildActivity(MainNewsActivity.class, news).setup().get();
            tap(page.findViewById(R.id.say));
            assertEquals("评论关闭", toast());
        } finally {
            server("http://api.app.example/stub/config?ispl=1", null);
        }
    }

    @Test
    public void dailySignInAddsFivePointsOnceADay() throws Exception {
        // A fresh account makes points start at 0, whatever earlier runs did.
        JSONObject u = newAccount(freshTel());
        logIn(u, "2");
        MainFragmentUser tab = userTab(main().get());
        View header = header(tab);
        assertEquals("积分 0", text(header, R.id.textview_des));
        // One sign-in adds 5 points, seen in the header, in the "user" preferences and on the
        // server account; a second tap the same day leaves all three at 5.
        tap(header.findViewById(R.id.linearlayout_sign));
        waitToast("签到成功");
        assertEquals("积分 5", text(header, R.id.textview_des));
        assertEquals("5", App.instance.getSharedPreferences("user", 0).getString("jf", null));
        assertEquals(5, account(u.getIntValue("userid")).getIntValue("jf"));
        tap(header.findViewById(R.id.linearlayout_sign));
        waitToast("今天已经签到过了");
        assertEquals("积分 5", text(header, R.id.textview_des));
        assertEquals(5, account(u.getIntValue("userid")).getIntValue("jf"));
    }

    @Test
    public void myPointsShowsTheTotalAndTheRules() throws Exception {
        JSONObject u = account(1);
        logIn(u, "1");
        ActivityController<MainActivity> c = main();
        tapRow(userTab(c.get()), "我的积分");
        MyPointsActivity points = next(c.get(), MyPointsActivity.class);
        // The total on MyPointsActivity must match the account's jf; the rules list loads
        // separately, so the test waits until it holds four rules.
        assertEquals(u.getString("jf"), text(points.getWindow().getDecorView(), R.id.textview_points));
        ListView rules = points.findViewById(R.id.mypoint);
        waitFor(() -> rules.getAdapter() != null && rules.getAdapter().getCount() == 4);
        // Calls getView on the adapter directly to inspect row 0 without needing the list laid
        // out.
        View first = rules.getAdapter().getView(0, null, rules);
        assertEquals("签到", text(first, R.id.piont_name));
        assertEquals("5", text(first, R.id.piont_number));
    }

    @Test
    public void inviteCodeShowsMineAsQrAndShareAndTakesSomeoneElses() throws Exception {
        JSONObject u = newAccount(freshTel());
        logIn(u, "2");
        ActivityController<MainActivity> c = main();
        // Reaches the first tile through the parent of relativelayout_2; the resulting intent is
        // then built into an activity by hand so the screen can be held at create.
        tap(((ViewGroup) shown(userTab(c.get()), R.id.relativelayout_2).getParent()).getChildAt(0));   // the whole first tile
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        // Only create runs here, so the screen exists before its invite-code request has been
        // answered.
        ActivityController<InviteICodeActivity> ic = Robolectric.buildActivity(InviteICodeActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).create();
        InviteICodeActivity invite = ic.get();
        String mine = String.format("SX%04d", u.getIntValue("userid"));
        // Clearing lastShare lets the next assertion tell whether the early share produced
        // anything.
        ShareSDK.lastShare = null;
        press(invite.findViewById(R.id.textview_tab2));   // tab 2 and share while yqm.php has not answered yet
        press(invite.findViewById(R.id.relativelayout_share));
        assertNull(ShareSDK.lastShare);   // no link with yqm=null
        // Finishing the lifecycle lets the request complete; the code is expected as SX plus the
        // userid padded to four digits, so userid 27 gives SX0027.
        ic.start().postCreate(null).resume().visible();
        waitFor(() -> mine.equals(text(invite.getWindow().getDecorView(), R.id.tv_yqm)));   // the reply draws the code
        ImageView qr = invite.findViewById(R.id.imageview_invite_code);
        // The QR image is decoded back to text and must be the download link carrying userid and
        // code.
        assertEquals("http://www.app-host.example/DownSjt.php?userid=" + u.getString("userid") + "&yqm=" + mine, qrText(qr));
        tap(invite.findViewById(R.id.textview_tab2));
        assertEquals(mine, text(invite.getWindow().getDecorView(), R.id.tv_yqm));
        assertNotNull(qr.getDrawable());
        tap(invite.findViewById(R.id.relativelayout_share));
        assertEquals("http://www.app-host.example/DownSjt.php?userid=" + u.getString("userid") + "&yqm=" + mine, ShareSDK.lastShare[1]);

        tap(invite.findViewById(R.id.textview_tab1));
        tap(invite.findViewById(R.id.button_finish));
        // An empty code is refused at once with a toast; the user's own code is refused after a
        // server round trip, hence waitToast; another code finishes the screen and records the
        // invite.
        assertEquals("请输入邀请码", toast());
        type(invite, R.id.edittext_verifycode, mine);
        tap(invite.findViewById(R.id.button_finish));
        waitToast("不能填写自己的邀请码");
        type(invite, R.id.edittext_verifycode, "SX0001");
        tap(invite.findViewById(R.id.button_finish));
        waitFor(invite::isFinishing);
        assertEquals("提交成功!", toast());
        // The server keeps invites as a map from the invitee's userid to the code entered.
        assertEquals("SX0001", state().getJSONObject("invited").getString(u.getString("userid")));
    }

    @Test
    public void feedbackFromSettingsIsSentUnlessEmpty() throws Exception {
        ActivityController<MainActivity> c = main();
        tapRow(userTab(c.get()), "设置");
        SetupActivity setup = next(c.get(), SetupActivity.class);
        tap(setup.findViewById(R.id.row_feedback));
        FeedBackActivity feedback = next(setup, FeedBackActivity.class);
        // The send control is the title bar's right text, fetched through widget.Title.
        View send = ((widget.Title) feedback.findViewById(R.id.main_top)).getmRightTxt();
        // Whitespace-only text must be refused as empty.
        type(feedback, R.id.et_suggest, "   ");
        tap(send);
        assertEquals("请输入反馈内容!", toast());
        // freshTel makes the text unique, so the contains check below cannot match an earlier
        // run's entry.
        String text = "播放页面希望能加上倍速 " + freshTel();
        type(feedback, R.id.et_suggest, text);
        tap(send);
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈!", toast());
        assertTrue(state().getJSONArray("feedback").toJSONString().contains(text));
    }

    @Test
    public void fontSizeFromSettingsIsStoredAndAnnounced() throws Exception {
        ActivityController<MainActivity> c = main();
        tapRow(userTab(c.get()), "设置");
        ActivityController<SetupActivity> setup = nextC(c.get(), SetupActivity.class);
        // The default size shows the middle label; STP_FONT_SIZE is read with default 1 below.
        assertEquals("中", text(setup.get().getWindow().getDecorView(), R.id.textview_font_size));
        tap(setup.get().findViewById(R.id.row_font_size));
        FontSizeSetup font = next(setup.get(), FontSizeSetup.class);
        tap(font.findViewById(R.id.button_largest));
        // The largest button stores 2 under STP_FONT_SIZE and shows its check image.
        assertEquals(2, SPUtils.get(font, "STP_FONT_SIZE", 1));
        assertEquals(View.VISIBLE, font.findViewById(R.id.image_big).getVisibility());
        // SetupActivity reads the stored size when resumed, so pause and resume refresh its label.
        setup.pause().resume();
        assertEquals("大", text(setup.get().getWindow().getDecorView(), R.id.textview_font_size));
        // 17sp converted to pixels is the reference: the article body must be larger after
        // choosing largest and smaller after choosing small.
        float normal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, font.getResources().getDisplayMetrics());
        String title = "市政府召开全市经济工作会议";
        assertTrue(((TextView) NewsTest.article(c.get(), title).findViewById(R.id.content)).getTextSize() > normal);
        tap(font.findViewById(R.id.button_small));
        assertTrue(((TextView) NewsTest.article(c.get(), title).findViewById(R.id.content)).getTextSize() < normal);
    }

    @Test
    public void favouritesListAndDeleteTheSelected() throws Exception {
        JSONObject u = newAccount(freshTel());
        for (int vid : new int[]{1, 2, 3}) {
            // Adds favourites for news 1, 2 and 3 through the server endpoint before logging in,
            // so the list starts with three rows.
            server("http://api.news.example/api/sc.php", "{\"userid\":" + u.getString("userid") + ",\"type\":1,\"newsid\":" + vid + "}");
        }
        logIn(u, "2");
        ActivityController<MainActivity> c = main();
        tap(shown(userTab(c.get()), R.id.relativelayout_3));
        FavoriteListActivity1 favourites = next(c.get(), FavoriteListActivity1.class);
        ListView list = favourites.findViewById(R.id.listview);
        // Counts include the list's header and footer views, so the expected total adds them.
        waitFor(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        int top = list.getHeaderViewsCount();
        assertEquals("春季农业生产全面展开", text(list.getAdapter().getView(top + 1, null, list), R.id.textview_name));
        TextView edit = ((widget.Title) favourites.findViewById(R.id.main_top)).getmRightTextView();
        assertEquals("编辑", edit.getText().toString());
        // Edit mode switches the title text to cancel and shows each row's selection image.
        tap(edit);
        assertEquals("取消", edit.getText().toString());
        View row = list.getAdapter().getView(top, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageview_pic).getVisibility());
        // Selects the rows at top+2 and top; deleting leaves only news 2, in the list and on the
        // server.
        tap(list.getAdapter().getView(top + 2, null, list));
        tap(row);
        tap(favourites.findViewById(R.id.linearlayout_delete));
        waitFor(() -> list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("春季农业生产全面展开", text(list.getAdapter().getView(top, null, list), R.id.textview_name));
        assertEquals("[2]", favouriteIds(u.getIntValue("userid")).toString());
        // After the delete the title reads edit again; edit mode is entered once more to check
        // that a pull works there too.
        assertEquals("编辑", edit.getText().toString());
        tap(edit);
        assertEquals("取消", edit.getText().toString());
        // Adds news 1 back on the server only, so the list shows it only after the pull.
        server("http://api.news.example/api/sc.php", "{\"userid\":" + u.getString("userid") + ",\"type\":1,\"newsid\":1}");
        NewsTest.pull(list);   // a pull brings the favourite added meanwhile
        waitFor(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("市政府召开全市经济工作会议", text(list.getAdapter().getView(top, null, list), R.id.textview_name));
    }

    @Test
    public void olderFavouritesScreenListsTheUsersFavouritesAndReloadsOnPull() throws Exception {
        JSONObject u = newAccount(freshTel());
        for (int vid : new int[]{1, 2}) {
            server("http://api.news.example/api/sc.php", "{\"userid\":" + u.getString("userid") + ",\"type\":1,\"newsid\":" + vid + "}");
        }
        logIn(u, "2");
        FavoriteListActivity favourites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();   // nothing in the app opens it
        ListView list = favourites.findViewById(R.id.listview);
        int top = list.getHeaderViewsCount();
        // Two favourites are expected, news 2 first and news 1 second.
        waitFor(() -> list.getAdapter().getCount() == 2 + top + list.getFooterViewsCount());
        assertEquals("春季农业生产全面展开", text(list.getAdapter().getView(top, null, list), R.id.textview_name));
        assertEquals("市政府召开全市经济工作会议", text(list.getAdapter().getView(top + 1, null, list), R.id.textview_name));
        server("http://api.news.example/api/sc.php", "{\"userid\":" + u.getString("userid") + ",\"type\":1,\"newsid\":3}");
        NewsTest.pull(list);
        // mPullRefreshing is read by reflection: true right after the pull, and false once the
        // reload brings the third row.
        assertEquals(true, field(XListView.class, list, "mPullRefreshing"));
        waitFor(() -> list.getAdapter().getCount() == 3 + top + list.getFooterViewsCount());
        assertEquals(false, field(XListView.class, list, "mPullRefreshing"));   // the pull header closes
        assertEquals("春季农业生产全面展开", text(list.getAdapter().getView(top + 1, null, list), R.id.textview_name));
    }

    /** The text of the QR code an image view shows. */
    private static String qrText(ImageView view) throws Exception {
        // Copies the bitmap's ARGB pixels row by row into the int array that RGBLuminanceSource
        // takes; zxing then binarizes and decodes it, throwing if it finds no QR code.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    /**
     * Collects the newsid of each favourite with this userid, in the server's order.
     */
    static List<Integer> favouriteIds(int userid) throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object f : state().getJSONArray("favourites")) {
            if (((JSONObject) f).getIntValue("userid") == userid) {
                ids.add(((JSONObject) f).getIntValue("newsid"));
            }
        }
        return ids;
    }
}
