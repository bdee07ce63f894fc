package com.quaderia.mintour.util;

import java.util.ArrayList;
import java.util.List;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

class ScheduleManager implements DataCallbacks.DataCallback<List<Order>> {
    final GuideApi manager;
    final int day;
    final DataCallbacks.ListCallback callback;

    ScheduleManager(GuideApi m, int day, DataCallbacks.ListCallback cb) {
        manager = m;
        this.day = day;
        callback = cb;
    }

    @Override
    public void onSuccess(List<Order> orders) {
        List areas = new ArrayList<>();
        // Collect the areas of the orders on the given day
        for (Order order : orders) {
            // Only orders on that day add their areas. An empty order list gives an empty list.
            if (order.getDay() == day) {
                areas.addAll(order.getAreas());
            }
        }

        // Nothing is delivered yet. ScheduleFilterCallback takes over once the service areas
        // arrive.
        manager.getSupportedServiceAreas(new ScheduleFilterCallback(this, areas));
    }

    @Override
    public void onFailure(String reason) {
        callback.onFailure(reason);
    }
}
