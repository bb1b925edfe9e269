package cn.misaza.sxgd.fragment;

import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ContentView;

/*
 * 首页栏目页（导航类型 7）：MainFragmentNewsV11 的新闻列表，列表地址是导航的 server_addr
 */
@ContentView(R.layout.fragment_main_news_v7)
public class MainFragmentNewsV7 extends MainFragmentNewsV11 {
}
