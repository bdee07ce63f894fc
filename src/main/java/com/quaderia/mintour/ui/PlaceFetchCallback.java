/*
 * Receives the place list for PlaceListActivity. On success the list becomes both the activity's
 * places and the adapter's data, and submitting is turned on. In both outcomes the progress bar is
 * removed.
 */
package com.quaderia.mintour.ui;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.PlaceItem;

import java.util.List;

class PlaceFetchCallback implements DataCallbacks.ListCallback<PlaceItem> {
    final PlaceListActivity activity;

    PlaceFetchCallback(PlaceListActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onSuccess(List<PlaceItem> places) {
        activity.places = places;
        activity.placeAdapter.setPlaces(activity.places);
        activity.rootContainer.removeView(activity.progressBar);
        // Submitting is turned on here only after places holds the loaded list that
        // ScheduleSaveListener scans.
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onFailure(String error) {
        // On failure the submit button is left as it was, and the error text is appended to the
        // toast.
        activity.rootContainer.removeView(activity.progressBar);
        activity.showToast("获取地区失败！" + error);
    }

    @Override
    public void onStart() {
    }
}
