/*
 * Marks the places whose names appear in the chosen areas and passes the list on to the outer
 * manager's callback, along with any failure.
 */
package com.quaderia.mintour.util;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.PlaceItem;

import java.util.List;

class ScheduleFilterCallback implements DataCallbacks.ListCallback<PlaceItem> {
    final ScheduleManager outer;
    final List chosenAreas;

    ScheduleFilterCallback(ScheduleManager outer, List chosenAreas) {
        this.outer = outer;
        this.chosenAreas = chosenAreas;
    }

    /**
     * The start event is not forwarded.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(List<PlaceItem> places) {
        // Places that were not chosen are left as they came, not reset to false.
        for (PlaceItem p : places) {
            // chosenAreas holds names, so it is matched against getName() with equals.
            if (chosenAreas.contains(p.getName())) p.setChoosed(true);
        }
        outer.callback.onSuccess(places);
    }

    @Override
    public void onFailure(String message) {
        outer.callback.onFailure(message);
    }
}
