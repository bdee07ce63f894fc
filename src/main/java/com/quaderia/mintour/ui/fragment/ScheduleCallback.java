/*
 * Receives the schedule query result for one calendar slot and stores the orders in that slot's
 * month model and adapter, or shows a toast on failure.
 */
package com.quaderia.mintour.ui.fragment;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

import java.util.List;

class ScheduleCallback implements DataCallbacks.DataCallback<List<Order>> {

    final CalendarFragment fragment;
    /**
     * The slot number is fixed when the query is sent, not looked up when the result arrives.
     */
    final int index;

    ScheduleCallback(CalendarFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onSuccess(List<Order> data) {
        // An empty list leaves the slot's earlier orders in place.
        if (data.size() > 0) {
            fragment.monthData[index].setOrders(data);
            fragment.adapters[index].refreshMonthData(fragment.monthData[index]);
        }
    }

    @Override
    public void onFailure(String msg) {
        fragment.showToast("网络不给力，获取档期信息失败！");
    }
}
