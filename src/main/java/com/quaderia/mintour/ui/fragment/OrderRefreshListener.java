package com.quaderia.mintour.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Swipe handler for the order list. It reloads the first ten orders only while the fragment's
 * loading flag is clear.
 */
class OrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final IndentFragment orderFragment;

    OrderRefreshListener(IndentFragment fragment) {
        orderFragment = fragment;
    }

    @Override
    public void onRefresh() {
        // loading is set by a non-empty OrderLoadCallback reply and cleared on error, so after a
        // good load a swipe only stops the spinner.
        if (!orderFragment.loading) {
            orderFragment.loadOrders(0, 10);
            orderFragment.refreshLayout.setRefreshing(false);
            orderFragment.loading = true;
        } else {
            orderFragment.refreshLayout.setRefreshing(false);
        }
    }
}
