/*
 * Embeds a third-party news SDK's default recommendation fragment into fl_main. onViewCreated
 * initializes NewsAgent, registers MainNews10Activity as the detail page, creates the
 * recommendation fragment under a key, and adds it through the activity's fragment manager.
 */
package cn.misaza.sxgd.fragment;

import Bean.AK_GlzcModels;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.MainNews10Activity;

import com.stonesun.android.MAgent;
import com.stonesun.newssdk.NewsAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.WindowUtils;

@ContentView(R.layout.main_news_10)
public class MainFragmentNewsV10 extends BaseFragment {
    @ViewInject(R.id.browser_progress)
    private FrameLayout mFrameLayout;
    @ViewInject(R.id.fl_main)
    private FrameLayout fl_main;
    private AK_GlzcModels ak_glzcModels = null;

    public MainFragmentNewsV10 setAk_glzcModels(AK_GlzcModels ak_glzcModels) {
        this.ak_glzcModels = ak_glzcModels;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (App.instance.windopen) {
            WindowUtils.showPopupWindow(getContext());
        }
        // NewsAgent is initialized before the other NewsAgent calls that follow.
        NewsAgent.init(getActivity());
        // 下面的两个setDebugMode接口，上线的程序要注释掉
        MAgent.setDebugMode(true);
        NewsAgent.setDebugMode(true);
        // 实现在设置在自定义新闻显示的类
        NewsAgent.setContentViewActivity(new MainNews10Activity(), "详情页面");
        // The fragment is created and fetched under the same key, "默认推荐", so both strings must
        // match.
        NewsAgent.createDefaultRecomFragment("默认推荐", "renminredian", "详情页面");
        NewsAgent.getDefaultRecomFragment("默认推荐");
        // commitAllowingStateLoss lets the add go through even if the activity has already saved
        // its state, instead of throwing.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_main, NewsAgent.getDefaultRecomFragment("默认推荐")).commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}
