package com.quaderia.mintour.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class TalkRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MeFragment meFragment;

    TalkRefreshListener(MeFragment fragment){
        meFragment=fragment;
    }

    @Override
    public void onRefresh() {
        // loadingTalks is set here and cleared when TalkLoadCallback gets its reply or error, so a
        // swipe reloads unless a reload is still in flight.
        if (!meFragment.loadingTalks) {
            meFragment.loadTalks();
            meFragment.loadingTalks = true;
            meFragment.refreshLayout.setRefreshing(false);
        }else{
            meFragment.refreshLayout.setRefreshing(false);
        }
    }
}
