/*
 * Exercises the home tab's columns and the news screens they open, with the server set up and read
 * back through AppTest's helpers. Most tests start the main screen and pick a column by its tab
 * text with column. They get its ListView with list, then find and tap rows by Assistance title
 * through position, row and tapRow. The activity started next is read with next and checked on
 * screen. Server-side effects are checked in the JSON from state(), whose comments and favourites
 * arrays are searched. server() calls post data or switch server settings between steps.
 */
package cn.misaza.sxgd;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import Bean.AK_AssistanceBean.Assistance;
import cn.misaza.sxgd.activity.LoginInputActivity;
import cn.misaza.sxgd.activity.MainActivity;
import cn.misaza.sxgd.activity.MainNews3Activity;
import cn.misaza.sxgd.activity.MainNewsActivity;
import cn.misaza.sxgd.activity.MainNewsCommentActivity;
import cn.misaza.sxgd.activity.MainNewsImageActivity;
import cn.misaza.sxgd.activity.NewsMapActivity;
import cn.misaza.sxgd.activity.PushMessActivity;
import cn.misaza.sxgd.activity.SetupOrder;
import cn.misaza.sxgd.fragment.MainFragmentHome;
import cn.misaza.sxgd.fragment.MainFragmentHomeTn;
import cn.misaza.sxgd.fragment.MainFragmentNewsV7;
import cn.misaza.sxgd.item.MainFragmentNewsV1_Item_No;
import cn.misaza.sxgd.item.MainFragmentNewsV1_Item_Pic;
import cn.misaza.sxgd.item.MainFragmentNewsV1_Item_Pics;
import cn.misaza.sxgd.item.MainFragmentNewsV1_Item_Xsq;
import cn.sharesdk.framework.ShareSDK;
import xlist.XListView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab and its news: jobs J1-J16 of jobs.md section A, then the rules they rest on. */
public class NewsTest extends AppTest {

    // ---- jobs ----

    @Test
    public void j1NewsListShowsRowKindsLoadsMoreAndRefreshes() throws Exception {
        ListView list = list(column(startMain(), "推荐"));
        assertTrue(row(list, "春季农业生产全面展开") instanceof MainFragmentNewsV1_Item_Pics);
        assertTrue(row(list, "旅游节专题页面") instanceof MainFragmentNewsV1_Item_Pic);
        assertTrue(row(list, "天气预报：未来三天有雨") instanceof MainFragmentNewsV1_Item_No);
        // The first page holds twenty rows and loading more brings it to twenty-nine, so the
        // second page is a short one of nine. Pulling from the top then reloads just the first
        // page of twenty.
        assertEquals(20, items(list));
        loadMore(list);
        waitFor(() -> items(list) == 29);
        pull(list);
        waitFor(() -> items(list) == 20);
    }

    @Test
    public void j2BannerShowsItsItemsAndOpensThem() throws Exception {
        MainActivity main = startMain();
        ListView list = list(column(main, "推荐"));
        // Position 1 of the wrapping adapter is the banner header, after the list's first header;
        // with a null convertView, HeaderViewListAdapter hands back the header view the list
        // already holds.
        View head = ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list);
        TextView title = head.findViewById(R.id.banner_title);
        // The counter reads the current page plus one over the page count, and it is filled only
        // once the banner data has arrived.
        waitFor(() -> "1/2".equals(text(head, R.id.banner_position)));
        assertEquals("头条：城市地铁二号线开工", title.getText().toString());
        ViewPager pager = head.findViewById(R.id.baoliao_banner);
        // A down and up at one spot count as a tap on the banner's current page: the first page
        // opens an article, the second a web page.
        touch(pager);
        assertEquals("头条：城市地铁二号线开工", text(next(main, MainNewsActivity.class), R.id.title));
        pager.setCurrentItem(1);
        // After paging to index 1, both the counter and the title follow the page, so they are
        // checked together in one string.
        assertEquals("2/2 文明城市创建活动", text(head, R.id.banner_position) + " " + title.getText());
        touch(pager);
        assertEquals("https://m.news.example/zt/9.html", webUrl(next(main, MainNews3Activity.class)));
    }

    @Test
    public void j3LinkColumnOpensItsPages() throws Exception {
        MainActivity main = startMain();
        ListView list = list(column(main, "链接"));
        waitFor(() -> items(list) == 2);
        loadMore(list);
        settle(500);
        // The link column has only two rows, and asking for more must leave it at two.
        assertEquals(2, items(list));
        tapRow(list, "便民服务");
        MainNews3Activity web = next(main, MainNews3Activity.class);
        assertEquals("https://m.newsapp.example/dbxq.php?newsid=32", webUrl(web));
        assertEquals("便民服务", text(web, R.id.common_topmenu_textview_title));
    }

    @Test
    public void j4ArticleShowsPictureOrVideoAndBodyWithLinks() throws Exception {
        MainActivity main = startMain();
        ListView list = list(column(main, "推荐"));
        tapRow(list, "市政府召开全市经济工作会议");
        MainNewsActivity article = next(main, MainNewsActivity.class);
        // The date and the source sit in two views and are joined with a space to check both at
        // once.
        assertEquals("2024-05-01 09:00:00 本台记者", text(article, R.id.riqi) + " " + text(article, R.id.laiy));
        assertEquals(View.VISIBLE, article.findViewById(R.id.imageview_pic).getVisibility());
        TextView body = article.findViewById(R.id.content);
        assertTrue(body.getText().toString().contains("会议总结了一季度工作。"));
        ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);
        // The body's first clickable span was clicked above, standing in for a tap on an inline
        // link; it must open the linked article's page in the web activity.
        assertEquals("https://m.news.example/dbxq.php?newsid=2", webUrl(next(article, MainNews3Activity.class)));

        tapRow(list, "视频：新建大桥通车");
        MainNewsActivity video = next(main, MainNewsActivity.class);
        // A video article hides the still picture and its player is already playing.
        assertEquals(View.GONE, video.findViewById(R.id.imageview_pic).getVisibility());
        assertTrue(((com.superplayer.library.SuperPlayer) video.findViewById(R.id.view_super_player)).isPlaying());
    }

    @Test
    public void j5WebNewsItemOpensItsPage() throws Exception {
        MainActivity main = startMain();
        tapRow(list(column(main, "推荐")), "旅游节专题页面");
        MainNews3Activity web = next(main, MainNews3Activity.class);
        assertEquals("旅游节专题", text(web, R.id.common_topmenu_textview_title));
        assertEquals("https://m.news.example/zt/4.html", webUrl(web));
    }

    @Test
    public void j6GalleryPagesThroughPicturesWithCaptions() throws Exception {
        MainActivity main = startMain();
        tapRow(list(column(main, "推荐")), "图集：古城春色");
        MainNewsImageActivity gallery = next(main, MainNewsImageActivity.class);
        assertEquals("1/3 城墙上的桃花", text(gallery, R.id.textview_page) + " " + text(gallery, R.id.textTitle));
        ((ViewPager) gallery.findViewById(R.id.hackyviewpager)).setCurrentItem(2);
        assertEquals("3/3 钟楼夜景", text(gallery, R.id.textview_page) + " " + text(gallery, R.id.textTitle));

        App.instance.newsId = "11"; // three pictures, one caption: the later pictures have none
        // PushMessActivity opens the item whose id is in App.instance.newsId, so setting it first
        // picks the gallery that opens.
        MainNewsImageActivity fewer = next(Robolectric.buildActivity(PushMessActivity.class).setup().get(), MainNewsImageActivity.class);
        assertEquals("1/3 湖面晨雾", text(fewer, R.id.textview_page) + " " + text(fewer, R.id.textTitle));
        ((ViewPager) fewer.findViewById(R.id.hackyviewpager)).setCurrentItem(2);
        // A picture with no caption leaves the title empty, so the joined string ends in the
        // separating space.
        assertEquals("3/3 ", text(fewer, R.id.textview_page) + " " + text(fewer, R.id.textTitle));
    }

    @Test
    public void j7CommentsOfAnItemAreListed() throws Exception {
        // A comment is posted before the app starts so that the comment list has a known entry to
        // show.
        server("http://api.newsapp.example/api/pl.php", "{\"userid\":1,\"plusername\":\"读者甲\",\"plcontent\":\"春耕好\",\"type\":\"1\",\"id\":2}");
        MainActivity main = startMain();
        tapRow(list(column(main, "推荐")), "春季农业生产全面展开");
        MainNewsActivity article = next(main, MainNewsActivity.class);
        tap(article.findViewById(R.id.view_comment));
        MainNewsCommentActivity comments = next(article, MainNewsCommentActivity.class);
        ListView list = comments.findViewById(R.id.list);
        waitFor(() -> items(list) > 0);
        // Position 1 skips the list's first header, as with the banner.
        View first = ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list);
        assertEquals("读者甲 春耕好", text(first, R.id.username) + " " + text(first, R.id.body));
    }

    @Test
    public void j8PostedCommentReachesTheServer() throws Exception {
        logIn("13800000000");
        MainNewsActivity article = article(startMain(), "市政府召开全市经济工作会议");
        tap(article.findViewById(R.id.say));
        assertEquals(View.VISIBLE, article.findViewById(R.id.sayView).getVisibility());
        typedThenDeleted(article);
        ((EditText) article.findViewById(R.id.say_text)).setText("会议开得好");
        // First the server switches comments off and the submit must be refused with the text
        // kept; only then is the real submit made.
        refused(article, "会议开得好");
        tap(article.findViewById(R.id.submit));
        waitToast("评论成功!");
        assertEquals(View.GONE, article.findViewById(R.id.sayView).getVisibility());
        // The comment must be in the server's state under news id 1 and user id 1, the id expected
        // for the logged-in account.
        assertTrue(state().getJSONArray("comments").toJavaList(JSONObject.class).stream().anyMatch(c ->
                c.getIntValue("newsid") == 1 && c.getIntValue("userid") == 1 && "会议开得好".equals(c.getString("content"))));
    }

    @Test
    public void j8GalleryAndCommentListPostWhatTheBoxHoldsOnceTheServerTakesIt() throws Exception {
        logIn("13800000000");
        MainActivity main = startMain();
        tapRow(list(column(main, "推荐")), "图集：古城春色");
        MainNewsImageActivity gallery = next(main, MainNewsImageActivity.class);
        tap(gallery.findViewById(R.id.say));
        typedThenDeleted(gallery);
        ((EditText) gallery.findViewById(R.id.say_text)).setText("桃花真美");
        refused(gallery, "桃花真美");
        tap(gallery.findViewById(R.id.submit));
        waitToast("评论成功!");
        assertEquals(View.GONE, gallery.findViewById(R.id.sayView).getVisibility());

        tap(gallery.findViewById(R.id.view_comment));
        MainNewsCommentActivity comments = next(gallery, MainNewsCommentActivity.class);
        tap(comments.findViewById(R.id.say));
        ((EditText) comments.findViewById(R.id.say_text)).setText("古城好看");
        refused(comments, "古城好看");
        tap(comments.findViewById(R.id.submit));
        waitToast("评论成功!");
        // Both comments, one sent from the gallery and one from its comment list, must be recorded
        // under the gallery's news id 3.
        assertTrue(state().getJSONArray("comments").toJavaList(JSONObject.class).stream().filter(c -> c.getIntValue("newsid") == 3)
                .map(c -> c.getString("content")).collect(java.util.stream.Collectors.toList()).containsAll(List.of("桃花真美", "古城好看")));
    }

    @Test
    public void j9FavouriteIsAddedThenTheServerTogglesItOff() throws Exception {
        logIn("13800000000");
        MainNewsActivity article = article(startMain(), "视频：新建大桥通车");
        // The same button adds the favourite first; tapped again, the server answers with a
        // removal, so the record for user 1 and news 7 goes away.
        tap(article.findViewById(R.id.dianzan));
        waitToast("收藏成功");
        assertTrue(favourite(1, 7));
        tap(article.findViewById(R.id.dianzan));
        waitToast("已取消收藏");
        assertFalse(favourite(1, 7));
    }

    @Test
    public void j10ShareRecordsTheArticleLink() throws Exception {
        MainNewsActivity article = article(startMain(), "市政府召开全市经济工作会议");
        tap(article.findViewById(R.id.share_btn));
        // ShareSDK.lastShare must hold the title, the article link twice and the column name, in
        // that order.
        assertArrayEquals(new String[]{"市政府召开全市经济工作会议", "http://m.news.example/dbxq.php?newsid=1",
                "http://m.news.example/dbxq.php?newsid=1", "推荐"}, ShareSDK.lastShare);
    }

    @Test
    public void j12SearchFindsTitlesHoldingTheKeyword() throws Exception {
        MainActivity main = startMain();
        View pop = search(main, "本地");
        ListView list = pop.findViewById(R.id.listview);
        // The keyword matches four titles; position 1 again skips the list's first header.
        waitFor(() -> items(list) == 4);
        assertEquals("本地图片新闻", text(((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list), R.id.textview_name));
        tapRow(list, "本地：社区义诊活动");
        assertEquals("本地：社区义诊活动", text(next(main, MainNewsActivity.class), R.id.title));

        // the keyword is edited while its search is still on its way: only the new keyword's results come
        EditText key = pop.findViewById(R.id.edittext_searchkey);
        key.setText("社区");
        // The click is made straight on the view and the keyword changes at once, so the first
        // search is still pending when the text is replaced.
        pop.findViewById(R.id.textview_search).performClick();
        key.setText("要闻快讯");
        settle(500);
        // After settling, the list must be empty: results for the old keyword are not shown under
        // the new text.
        assertEquals(0, items(list));
        tap(pop.findViewById(R.id.textview_search));
        // Searching the new keyword then brings its first page of twenty, titled from one up.
        waitFor(() -> items(list) == 20);
        assertEquals("要闻快讯第1条", text(((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list), R.id.textview_name));
    }

    @Test
    public void j13RecommendationColumnShowsTheSdkPage() throws Exception {
        Fragment page = column(startMain(), "热点");
        // The SDK page's first text view sits two levels inside fl_main; its text names the
        // default recommendation page.
        assertEquals("默认推荐 (renminredian): 暂无推荐", ((TextView) ((ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.fl_main)).getChildAt(0)).getChildAt(0)).getText());
    }

    @Test
    public void j14WebColumnsShowTheirPages() throws Exception {
        MainActivity main = startMain();
        // the page its WebView was given (later loads are javascript: calls)
        assertEquals("https://m.news.example/zt/6.html", field(MainFragmentHomeTn.class, column(main, "专题"), "url"));
        ListView list = list(column(main, "微阅读"));
        waitFor(() -> items(list) == 1);
        loadMore(list);
        settle(500);
        // The reading column has one row, and asking for more must leave it at one.
        assertEquals(1, items(list));
        tapRow(list, "微阅读：好书推荐");
        assertEquals("微阅读：好书推荐", text(next(main, MainNewsActivity.class), R.id.title));
    }

    @Test
    public void j15PushedItemOpensAndBackGoesHome() throws Exception {
        // Nothing in the app starts PushMessActivity (its push receiver is not in the code); this plays that receiver's part.
        App.instance.newsId = "3";
        PushMessActivity push = Robolectric.buildActivity(PushMessActivity.class).setup().get();
        MainNewsImageActivity gallery = next(push, MainNewsImageActivity.class);
        assertTrue(push.isFinishing()); // back from the item does not land on its blank screen
        assertEquals("1/3 城墙上的桃花", text(gallery, R.id.textview_page) + " " + text(gallery, R.id.textTitle));
        tap(gallery.findViewById(R.id.textview_left));
        // Back from a gallery opened by a push goes on to MainActivity, the home screen.
        assertEquals(MainActivity.class.getName(), started(gallery));
    }

    @Test
    public void j16MapAndColumnOrderButtons() throws Exception {
        MainActivity main = startMain();
        Application app = RuntimeEnvironment.getApplication();
        // Location and wifi permissions are granted before the map button is tapped, so the map
        // opens instead of asking for them (compare mapNeedsTheLocationPermission).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        tap(main.findViewById(R.id.common_topmenu_view_left));
        NewsMapActivity map = next(main, NewsMapActivity.class);
        ListView mapList = map.findViewById(R.id.listview);
        // This count is taken on the map list's own adapter, with no header wrapping assumed, and
        // twenty-one entries are expected once its data arrives.
        waitFor(() -> mapList.getAdapter().getCount() == 21);

        tap(main.findViewById(R.id.btn_add_menu));
        SetupOrder order = next(main, SetupOrder.class);
        AdapterView<?> shown = order.findViewById(R.id.gridview_show);
        // Clicking the shown column at position 1 moves it out of the shown grid, and it lands
        // first in the more grid.
        shown.performItemClick(null, 1, 0);
        assertEquals("本地", ((Bean.BL_DaoHang.DaoHang) ((AdapterView<?>) order.findViewById(R.id.gridview_more)).getItemAtPosition(0)).getName());
        // Going back from the order screen applies the new order: the main strip drops from ten
        // tabs to nine and the next column moves up to index 1.
        order.onBackPressed();
        LinearLayout tabs = main.findViewById(R.id.linearlayout_radiogroup);
        waitFor(() -> tabs.getChildCount() == 9);
        assertEquals("链接", ((TextView) tabs.getChildAt(1)).getText().toString());
        Fragment reading = column(main, "微阅读"); // rebuilt as its own column type
        assertTrue(reading instanceof MainFragmentNewsV7);
        // Position 1 is the first data row after the list's header, and its Assistance title is
        // checked.
        assertEquals("微阅读：好书推荐", ((Assistance) list(reading).getItemAtPosition(1)).getTitle());
    }

    // ---- rules ----

    @Test
    public void pagingStopsAfterAShortPage() throws Exception {
        ListView list = list(column(startMain(), "推荐"));
        loadMore(list);
        // Twenty rows plus a short page of nine give twenty-nine.
        waitFor(() -> items(list) == 29);
        loadMore(list);
        settle(500);
        // After that short page, a further load-more must fetch nothing, so the count stays at
        // twenty-nine.
        assertEquals(29, items(list));
    }

    @Test
    public void columnTypes12And13OpenWebPages() throws Exception {
        MainActivity main = startMain();
        ListView z = list(column(main, "专栏"));
        waitFor(() -> items(z) == 2);
        // Rows of this column are built as picture items, yet a tap on one opens a web page.
        assertTrue(row(z, "专栏：记者手记") instanceof MainFragmentNewsV1_Item_Pic);
        tapRow(z, "专栏：记者手记");
        assertEquals("https://m.news.example/zl/122.html", webUrl(next(main, MainNews3Activity.class)));

        ListView x = list(column(main, "县市区"));
        waitFor(() -> items(x) == 2);
        // Position 2 of the wrapping adapter is a tile row of the county column, built as
        // MainFragmentNewsV1_Item_Xsq with a left and a right tile.
        MainFragmentNewsV1_Item_Xsq tiles = (MainFragmentNewsV1_Item_Xsq) ((HeaderViewListAdapter) x.getAdapter()).getView(2, null, x);
        tap(tiles.findViewById(R.id.relativelayout_left));
        assertEquals("https://m.news.example/xsq/4.html", webUrl(next(main, MainNews3Activity.class)));
        // A click on the whole tile row must start nothing; only the tiles themselves open pages.
        x.performItemClick(tiles, 2, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void commentAndFavouriteGates() throws Exception {
        MainNewsActivity article = article(startMain(), "市政府召开全市经济工作会议");
        tap(article.findViewById(R.id.say));
        // Without a login, both the comment button and the favourite button send the user to the
        // login screen.
        assertEquals(LoginInputActivity.class.getName(), started(article));
        tap(article.findViewById(R.id.dianzan));
        assertEquals(LoginInputActivity.class.getName(), started(article));

        logIn(null);
        clearStaticState();
        article = article(startMain(), "市政府召开全市经济工作会议"); // the account restored at the app's start
        tap(article.findViewById(R.id.say));
        // With an account that has no phone number, the comment button shows this dialog instead
        // of the box.
        assertEquals("请先登录并绑定手机号", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_msg));
        logIn("13800000000");
        tap(article.findViewById(R.id.say));
        tap(article.findViewById(R.id.submit));
        // Submitting an empty box is refused with the empty-content toast.
        assertEquals("评论内容不能为空!", toast());
        tap(article.findViewById(R.id.cancel));
        // With App.instance.ispl false, comments are closed: the box does not open and a toast
        // says so.
        App.instance.ispl = false;
        tap(article.findViewById(R.id.say));
        assertEquals("评论关闭", toast());
        assertEquals(View.GONE, article.findViewById(R.id.sayView).getVisibility());
    }

    @Test
    public void searchBlankTextClosesAndPagingEnds() throws Exception {
        MainActivity main = startMain();
        View pop = search(main, "要闻快讯");
        ListView list = pop.findViewById(R.id.listview);
        waitFor(() -> items(list) == 20);
        loadMore(list);
        // Search results also come twenty to a page; the second page adds two.
        waitFor(() -> items(list) == 22);
        loadMore(list);
        settle(300);
        assertEquals(22, items(list));
        // A third request adds nothing, and the progress bar is left hidden.
        assertEquals(View.GONE, pop.findViewById(R.id.progressBar).getVisibility());

        EditText key = pop.findViewById(R.id.edittext_searchkey);
        key.setText("没有这条");
        tap(pop.findViewById(R.id.textview_search));
        // A keyword with no results shows the blank tip.
        waitFor(() -> pop.findViewById(R.id.textview_blanktip).getVisibility() == View.VISIBLE);
        key.setText("  ");
        // Blank text turns the search button into a cancel button, and tapping it closes the
        // popup.
        assertEquals("取消", text(pop, R.id.textview_search));
        tap(pop.findViewById(R.id.textview_search));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void mapNeedsTheLocationPermission() throws Exception {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.common_topmenu_view_left));
        assertEquals("没有权限无法使用地图功能!", toast());
        // Without the location permission, the map button shows a toast and requests the
        // permissions; no second intent follows, so no map screen is started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Taps the home tab named so and gives its page once shown. */
    static Fragment column(MainActivity main, String name) throws Exception {
        LinearLayout tabs = main.findViewById(R.id.linearlayout_radiogroup);
        int i = 0;
        // The name must be in the strip: the loop stops only on a match, and past the last tab
        // getChildAt gives null and the call on it throws.
        while (!name.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
            i++;
        }
        tap(tabs.getChildAt(i));
        // The tab's index is also its page's index in the fragmentList of
        // MainFragmentHome.instance, read here through field.
        Fragment page = ((List<Fragment>) field(MainFragmentHome.class, MainFragmentHome.instance, "fragmentList")).get(i);
        waitFor(() -> page.getView() != null);
        return page;
    }

    /**
     * A list is handed back only once its adapter holds a row, so callers can look rows up at
     * once.
     */
    static ListView list(Fragment page) throws Exception {
        ListView list = page.getView().findViewById(R.id.listview);
        waitFor(() -> items(list) > 0);
        return list;
    }

    /** Rows of the adapter, without the list's header and footer rows. */
    static int items(ListView list) {
        // The cast holds only while the list has header or footer views, since ListView wraps its
        // adapter in HeaderViewListAdapter only then.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static int position(ListView list, String title) {
        // Every list position, headers included, is searched; header items are not Assistance, so
        // only data rows match.
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof Assistance && title.equals(((Assistance) o).getTitle())) {
                return i;
            }
        }
        // The position is in list terms, ready for performItemClick, and a missing title fails the
        // test.
        throw new AssertionError("no row " + title);
    }

    static View row(ListView list, String title) {
        // The row view is built anew, with no view to reuse, so it reflects the adapter's current
        // data rather than what is on screen.
        return list.getAdapter().getView(position(list, title), null, list);
    }

    static void tapRow(ListView list, String title) {
        int p = position(list, title);
        // The click passes the row's view, its list position and its id, as a real tap on the row
        // would.
        list.performItemClick(row(list, title), p, list.getItemIdAtPosition(p));
    }

    /** The user scrolls to the end of the list and stops there. */
    static void loadMore(ListView list) {
        // Count minus 2 is the last data row before the single footer; after a short looper run,
        // the idle scroll state is reported to XListView directly so its own handler decides
        // whether to load more.
        list.setSelection(list.getCount() - 2);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        ((XListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The user drags the list down from its top and lets go. */
    static void pull(ListView list) {
        list.setSelection(0);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // The finger goes down at y 10, moves in 20-pixel steps from 30 to 390, and lifts at 400,
        // a drag of 390 pixels down from the top of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    static void touch(View view) {
        // Down and up at the same point 50 ms apart count as a tap, not as a drag or a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    static String webUrl(Activity a) {
        // Robolectric's shadow gives the last URL the activity's WebView was given to load.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static MainNewsActivity article(MainActivity main, String title) throws Exception {
        tapRow(list(column(main, "推荐")), title);
        return next(main, MainNewsActivity.class);
    }

    /** Opens the home title's search popup and searches for the text. */
    static View search(MainActivity main, String text) throws Exception {
        // The search opens from the right text view of the home title bar; the popup is the latest
        // one shown in the application.
        tap(MainFragmentHome.instance.main_top.getmRightTextView());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View pop = popup.getContentView();
        ((EditText) pop.findViewById(R.id.edittext_searchkey)).setText(text);
        tap(pop.findViewById(R.id.textview_search));
        // The popup's content view is returned so callers can read results and type new keywords.
        return pop;
    }

    /** The user types a comment, deletes it all and submits: the empty box is refused and the counter reads 0. */
    private static void typedThenDeleted(Activity a) throws Exception {
        EditText box = a.findViewById(R.id.say_text);
        box.setText("草稿");
        box.setText("");
        tap(a.findViewById(R.id.submit));
        assertEquals("评论内容不能为空!", toast());
        // The counter in view a must read 0 once the draft is gone, not the draft's two
        // characters.
        assertEquals("0", text(a, R.id.a));
    }

    /** Submits the box while the server has switched comments off: its refusal shows, the text and the panel stay. */
    private static void refused(Activity a, String typed) throws Exception {
        // The first call sets the server's comment switch off; the finally block sets it back on
        // even when the toast never comes, so later steps still have comments open.
        server("http://api.app.example/stub/config?ispl=0", null);
        try {
            tap(a.findViewById(R.id.submit));
            waitToast("评论关闭");
        } finally {
            server("http://api.app.example/stub/config?ispl=1", null);
        }
        // A refusal keeps the panel open and the typed text in the box.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sayView).getVisibility());
        assertEquals(typed, ((EditText) a.findViewById(R.id.say_text)).getText().toString());
    }

    static boolean favourite(int userid, int newsid) throws Exception {
        // True when any favourite in the server's state matches both ids.
        return state().getJSONArray("favourites").toJavaList(JSONObject.class).stream()
                .anyMatch(f -> f.getIntValue("userid") == userid && f.getIntValue("newsid") == newsid);
    }
}
