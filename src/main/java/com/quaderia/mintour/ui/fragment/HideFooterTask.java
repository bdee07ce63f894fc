/*
 * Delayed failure path of MoreOrdersCallback: it only hides the order footer, because the failure
 * toast has already been shown.
 */
package com.quaderia.mintour.ui.fragment;

import android.view.View;

class HideFooterTask implements Runnable
{
    final MoreOrdersCallback callback;

    HideFooterTask(MoreOrdersCallback owner)
    {
        callback = owner;
    }

    public void run()
    {
        callback.orderFragment.footerView.setVisibility(View.GONE);
    }
}
