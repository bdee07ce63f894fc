/*
 * Delayed failure path of MoreTalksCallback: it hides the talk footer but leaves it attached,
 * unlike the success task.
 */
package com.quaderia.mintour.ui.fragment;

import android.view.View;

class HideMoreFooterTask implements Runnable
{
    final MoreTalksCallback callback;

    HideMoreFooterTask(MoreTalksCallback owner)
    {
        callback = owner;
    }

    public void run()
    {
        callback.meFragment.loadMoreFooter.setVisibility(View.GONE);
    }
}
