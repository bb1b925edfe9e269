/*
 * Abstract base for fragments that are themselves ScrollTabHolders and keep another
 * ScrollTabHolder, set through setScrollTabHolder, for subclasses to use.
 */
package cn.misaza.sxgd.fragment;

import cn.misaza.sxgd.BaseFragment;

import com.kmshack.newsstand.ScrollTabHolder;

public abstract class ScrollTabHolderFragment extends BaseFragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

}
