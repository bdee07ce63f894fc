package com.quaderia.mintour.util;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.PlaceItem;

import java.util.List;

/**
 * Marks the places whose name appears in the given list as chosen, then forwards the same list to
 * the manager's callback.
 */
class ScheduleFilterCallback implements DataCallbacks.ListCallback<PlaceItem> {
    final ScheduleManager outer;
    final List list;

    ScheduleFilterCallback(ScheduleManager outer, List list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(List<PlaceItem> list0) {
        for (PlaceItem p : list0) {
            // list holds names, so it is matched against getName() with equals.
            if (list.contains(p.getName())) p.setChoosed(true);
        }
        outer.callback.onSuccess(list0);
    }

    @Override
    public void onFailure(String message) {
        outer.callback.onFailure(message);
    }
}
