package cn.misaza.sxgd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Base of the tab and column pages: xUtils view injection, the hosting activity and its progress
 * overlay.
 */
public class BaseFragment extends Fragment {

    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unlike getActivity(), this keeps the activity after detach, because nothing clears it.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view from the fragment's @ContentView. Subclass fields are injected once
        // this returns.
        return x.view().inject(this, inflater, container);
    }

    /**
     * Null while the fragment is not attached.
     */
    public Context getContext() {
        return getActivity();
    }

    public Activity getmContext() {
        return mContext;
    }

    public void showProgress() {
        // Does nothing when detached or hosted by an activity other than BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /** Called before the page is hidden by a tab switch. */
    public void beforeHidden() {
    }
}
