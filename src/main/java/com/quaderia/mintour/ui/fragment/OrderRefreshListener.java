package com.quaderia.mintour.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Swipe handler for the order list. It reloads the first ten orders unless a reload is still in
 * flight.
 */
class OrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final IndentFragment orderFragment;

    OrderRefreshListener(IndentFragment fragment) {
        orderFragment = fragment;
    }

    @Override
    public void onRefresh() {
        // loading is set here and cleared when OrderLoadCallback gets its reply or error.
        if (!orderFragment.loading) {
            orderFragment.loadOrders(0, 10);
            orderFragment.refreshLayout.setRefreshing(false);
            orderFragment.loading = true;
        } else {
            orderFragment.refreshLayout.setRefreshing(false);
        }
    }
}
