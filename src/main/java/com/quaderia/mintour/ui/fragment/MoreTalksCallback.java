/*
 * Handles a load-more page of talks for MeFragment. It merges the new talks into the adapter, or
 * ends paging on an empty page, and keeps the footer visible for at least one second from the
 * request.
 */
package com.quaderia.mintour.ui.fragment;

import android.os.Handler;
import android.view.View;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Talk;
import com.quaderia.mintour.util.Logger;

import java.util.List;

class MoreTalksCallback implements DataCallbacks.ListCallback<Talk> {

    final MeFragment meFragment;
    final long requestStartTime;

    MoreTalksCallback(MeFragment fragment, long startTime) {
        meFragment=fragment;
        requestStartTime=startTime;
    }

    @Override
    public void onSuccess(List<Talk> list) {
        if (list.size() != 0) {
            Logger.logDebug(this.getClass().getName(),"addAll");
            // Items equal to the new ones are removed before appending, so a talk already shown
            // moves to the end instead of appearing twice.
            meFragment.talkAdapter.items.removeAll(list);
            meFragment.talkAdapter.items.addAll(list);
            meFragment.talkAdapter.notifyDataSetChanged();
        } else {
            meFragment.emptyMessage="没有更多";
            meFragment.hasMore =false;
        }
        long loadInterval=System.currentTimeMillis()-requestStartTime;
        // A reply under one second, such as 400 ms, posts the footer task to run 600 ms later. A
        // slower reply hides and detaches the footer and shows the toast now.
        if (loadInterval<1000) {
            new Handler().postDelayed(new DelayedHideMoreFooterTask(this), 1000-loadInterval);
        } else {
            meFragment.loadMoreFooter.setVisibility(View.GONE);
            meFragment.talkList.removeFooterView(meFragment.loadMoreFooter);
            meFragment.showToast(meFragment.emptyMessage);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String message) {
        long loadInterval=System.currentTimeMillis()-requestStartTime;
        if (loadInterval<1000) {
            new Handler().postDelayed(new HideMoreFooterTask(this), 1000-loadInterval);
        } else {
            // On failure the footer is hidden but stays attached. hasMore is left unchanged, so
            // the next stop at the end of the list asks again.
            meFragment.loadMoreFooter.setVisibility(View.GONE);
        }
        meFragment.showToast("加载失败");
    }
}
