/*
 * Handles the first page of orders. It shows the empty tip, or replaces the adapter's orders with
 * the page. It then hides the progress bar and clears the loading flag that OrderRefreshListener
 * checks.
 */
package com.quaderia.mintour.ui.fragment;

import android.util.Log;
import android.view.View;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

import java.util.List;

class OrderLoadCallback implements DataCallbacks.ListCallback<Order> {
    final IndentFragment orderFragment;
    final int expectedSize;

    OrderLoadCallback(IndentFragment fragment,int count) {
        orderFragment=fragment;
        expectedSize=count;
    }

    @Override
    public void onSuccess(List<Order> list) {
        if (list.size()==0){
            this.orderFragment.tipView.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the tip's layout space.
        if (list.size()>0){
            this.orderFragment.tipView.setVisibility(View.INVISIBLE);
            this.orderFragment.adapter.getOrders().clear();
            this.orderFragment.adapter.addOrders(list);
            Log.e("MainActivity","prepare to die");
            this.orderFragment.adapter.notifyDataSetChanged();
            // This callback only ever sets hasMore to true, and only for a full page: with 10
            // expected, 10 returned sets it, and 7 returned leaves it as it was.
            if (this.expectedSize==list.size())
                this.orderFragment.hasMore=true;
        }
        this.orderFragment.progressBar.setVisibility(View.GONE);
        this.orderFragment.loading=false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String message) {
        this.orderFragment.progressBar.setVisibility(View.GONE);
        this.orderFragment.loading=false;
        this.orderFragment.showToast("获取订单信息失败："+message);
    }
}
