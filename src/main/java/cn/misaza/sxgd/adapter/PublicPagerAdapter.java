/*
 * Shows each view of a caller-owned list as one ViewPager page. The view itself is the page key:
 * it is added to the container when shown and removed when dropped.
 */
package cn.misaza.sxgd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 广告轮播的适配器，每页是 viewList 里的一个 View。
 * 换了 viewList 的内容后调用 notifyDataSetChanged，所有页面都会重新加载。
 */
public class PublicPagerAdapter extends PagerAdapter {

    /**
     * Public, and read on every call, so callers can swap its contents; null counts as zero pages.
     */
    public List<View> viewList;

    public PublicPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A View can have only one parent, so a view still attached elsewhere is detached before
        // it is added here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
