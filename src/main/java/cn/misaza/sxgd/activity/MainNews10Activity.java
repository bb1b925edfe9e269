/*
 * Opens the "url" extra in the shared browser screen, titled by "title".
 */
package cn.misaza.sxgd.activity;

/**
 * 推荐新闻（NewsAgent）的详情页面：打开 NewsAgent 传来的 url
 */
public class MainNews10Activity extends BrowserScreenActivity {

    public MainNews10Activity() {
        super("title", "url");
    }
}
