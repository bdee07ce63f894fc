/*
 * Runs after MoreTalksCallback's delay. It hides the load-more footer, detaches it from the talk
 * list, and toasts emptyMessage, which becomes "没有更多" once a page comes back empty.
 */
package com.quaderia.mintour.ui.fragment;

import android.view.View;

class DelayedHideMoreFooterTask implements Runnable
{
    final MoreTalksCallback callback;

    DelayedHideMoreFooterTask(MoreTalksCallback owner)
    {
        callback = owner;
    }

    public void run()
    {
        callback.meFragment.loadMoreFooter.setVisibility(View.GONE);
        callback.meFragment.talkList.removeFooterView(callback.meFragment.loadMoreFooter);
        callback.meFragment.showToast(callback.meFragment.emptyMessage);
    }
}
