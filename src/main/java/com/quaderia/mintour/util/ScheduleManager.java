package com.quaderia.mintour.util;

import java.util.ArrayList;
import java.util.List;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

class ScheduleManager implements DataCallbacks.DataCallback<List<Order>> {
    final GuideApi manager;
    final int areaType;
    final DataCallbacks.ListCallback callback;

    ScheduleManager(GuideApi m, int areaType, DataCallbacks.ListCallback cb) {
        manager = m;
        this.areaType = areaType;
        callback = cb;
    }

    @Override
    public void onSuccess(List<Order> orders) {
        List schedule = new ArrayList<>();
        // Collect the images of the orders whose day matches
        for (Order order : orders) {
            // Only orders whose day equals areaType add their images. An empty order list gives an
            // empty schedule.
            if (order.getDay() == areaType) {
                schedule.addAll(order.getAreas());
            }
        }

        // Nothing is delivered yet. ScheduleFilterCallback takes over once the service areas
        // arrive.
        manager.getSupportedServiceAreas(new ScheduleFilterCallback(this, schedule));
    }

    @Override
    public void onFailure(String reason) {
        callback.onFailure(reason);
    }
}
