/*
 * Runs after the delay set by MoreOrdersCallback. It hides the order list's load-more footer, then
 * toasts the fragment's current load-complete text.
 */
package com.quaderia.mintour.ui.fragment;

import android.view.View;

class DelayedHideFooterTask implements Runnable
{
    final MoreOrdersCallback callback;

    DelayedHideFooterTask(MoreOrdersCallback owner)
    {
        callback = owner;
    }

    public void run()
    {
        callback.orderFragment.footerView.setVisibility(View.GONE);
        callback.orderFragment.showToast(callback.orderFragment.loadCompleteText);
    }
}
