/*
 * Base class for the app's fragments. onCreateView inflates the layout named by getLayoutId, then
 * calls initView on the new view and initData with the saved state, in that order. Subclasses
 * supply those three methods, and showToast shows a short toast on the host activity.
 */
package com.quaderia.mintour.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quaderia.mintour.util.Logger;

public abstract class BaseFragment extends android.support.v4.app.Fragment {
    public BaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = null;
        if(mContentView == null) {
            mContentView = inflater.inflate(this.getLayoutId(), container, false);
            Logger.logDebug("sss", "mContentView" + mContentView);
            // initView runs before initData, so data loading can rely on the views already being
            // set up.
            this.initView(mContentView);
            this.initData(savedInstanceState);
        }

        // Detach from any previous parent before handing the view back.
        ViewGroup parent = (ViewGroup)mContentView.getParent();
        if(parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }



    public void showToast(String text) {
        Toast.makeText(this.getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData(Bundle savedInstanceState);

}
