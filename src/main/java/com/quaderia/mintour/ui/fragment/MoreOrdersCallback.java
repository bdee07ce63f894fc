/*
 * Handles a load-more page for the order list. It appends the orders, or, on an empty page, marks
 * the list finished and removes the footer. In both cases the footer stays visible for at least
 * one second from the request before it is hidden.
 */
package com.quaderia.mintour.ui.fragment;

import android.os.Handler;
import android.view.View;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

import java.util.List;

class MoreOrdersCallback implements DataCallbacks.ListCallback<Order> {

    final IndentFragment orderFragment;
    final long requestStartTime;

    MoreOrdersCallback(IndentFragment fragment, long startTime) {
        orderFragment=fragment;
        requestStartTime=startTime;
    }

    @Override
    public void onSuccess(List<Order> list) {
        if (list.size()!=0) {
            orderFragment.adapter.addOrders(list);
            this.orderFragment.adapter.notifyDataSetChanged();
        } else {
            // An empty page ends paging: hasMore becomes false, the toast text becomes "没有更多", and
            // the footer is detached from the list.
            orderFragment.loadCompleteText="没有更多";
            orderFragment.hasMore=false;
            orderFragment.listView.removeFooterView(orderFragment.footerView);
        }
        long loadInterval=System.currentTimeMillis()-requestStartTime;
        // Example: a reply after 300 ms posts the hide task to run 700 ms later. A reply after
        // 1200 ms hides the footer and shows the toast at once.
        if (loadInterval<1000) {
            new Handler().postDelayed(new DelayedHideFooterTask(this), 1000-loadInterval);
        } else {
            orderFragment.footerView.setVisibility(View.GONE);
            orderFragment.showToast(orderFragment.loadCompleteText);
        }
        // loadingMore is cleared at once, even while the footer is still waiting to be hidden.
        orderFragment.loadingMore=false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String message) {
        long loadInterval=System.currentTimeMillis()-requestStartTime;
        if (loadInterval<1000) {
            new Handler().postDelayed(new HideFooterTask(this), 1000-loadInterval);
        } else {
            orderFragment.footerView.setVisibility(View.GONE);
        }
        // The failure toast shows immediately, before any delayed hide.
        orderFragment.showToast("加载失败");
        orderFragment.loadingMore=false;
    }
}
