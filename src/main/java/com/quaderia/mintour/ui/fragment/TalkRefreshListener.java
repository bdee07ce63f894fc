package com.quaderia.mintour.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class TalkRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MeFragment meFragment;

    TalkRefreshListener(MeFragment fragment){
        meFragment=fragment;
    }

    @Override
    public void onRefresh() {
        // Reloads only while talksLoaded is false, that is, before any successful load or after an
        // error. Otherwise it just stops the spinner.
        if (!meFragment.talksLoaded) {
            meFragment.loadTalks();
            meFragment.talksLoaded = true;
            meFragment.refreshLayout.setRefreshing(false);
        }else{
            meFragment.refreshLayout.setRefreshing(false);
        }
    }
}
