/*
 * Web-page column of the home screen. It keeps the navigation model it is given before its view
 * exists, and once the parent's view is set up it loads that model's url into the inherited
 * browser.
 */
package cn.misaza.sxgd.fragment;

import Bean.AK_GlzcModels;

import android.os.Bundle;
import android.view.View;

/*
 * 首页栏目页（导航类型 6）：MainFragmentHomeTn 的网页栏目，打开导航给的 url
 */
public class MainFragmentNewsV6 extends MainFragmentHomeTn {

	private AK_GlzcModels ak_glzcModels = null;

	@Override
	public MainFragmentNewsV6 setAk_glzcModels(AK_GlzcModels ak_glzcModels) {
		super.setAk_glzcModels(ak_glzcModels);
		this.ak_glzcModels = ak_glzcModels;
		return this;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// setAk_glzcModels must be called before the view is created, or ak_glzcModels is still
		// null here.
		url = ak_glzcModels.getUrl();
		browser.loadUrl(url);
	}
}
