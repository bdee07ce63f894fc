/*
 * Applies the first page of talks to MeFragment. It toggles the empty tip, records the first
 * talk's id for TalkRefreshCallback, and replaces the contents of the talk list. loadingTalks is
 * cleared on success and on failure.
 */
package com.quaderia.mintour.ui.fragment;

import android.view.View;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Talk;

import java.util.List;

/**
 * 加载鲜随想的回调函数
 */
class TalkLoadCallback implements DataCallbacks.ListCallback<Talk> {
    final MeFragment meFragment;

    TalkLoadCallback(MeFragment fragment) {
        meFragment=fragment;
    }

    @Override
    public void onSuccess(List<Talk> list) {
        if (list.size() == 0) {
            meFragment.emptyTip.setVisibility(View.VISIBLE);
        }
        if (list.size() > 0) {
            meFragment.talkAdapter.setFirstItemId(list.get(0).getId());
            meFragment.emptyTip.setVisibility(View.GONE);
        }
        meFragment.loadingTalks=false;
        // The existing talks list object is cleared and refilled rather than replaced by a new
        // one.
        meFragment.talks.clear();
        meFragment.talks.addAll(list);
        meFragment.talkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String message) {
        meFragment.showToast("加载失败"+message);
        meFragment.loadingTalks=false;
    }
}
