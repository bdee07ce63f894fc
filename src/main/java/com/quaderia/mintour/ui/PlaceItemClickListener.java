/*
 * Toggles the chosen flag of a tapped place in PlaceListActivity and refreshes the list.
 */
package com.quaderia.mintour.ui;

import android.view.View;
import android.widget.AdapterView;

class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    final PlaceListActivity activity;

    PlaceItemClickListener(PlaceListActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps count only when itemState is non-zero, the mode in which ScheduleSaveListener adds
        // a schedule. With itemState 0, which leads to deletion, taps are ignored.
        if (activity.itemState != 0) {
            // Each tap flips the flag, so two taps on one row leave it unchosen.
            if (!activity.places.get(position).isChoosed()) {
                activity.places.get(position).setChoosed(true);
                activity.placeAdapter.notifyDataSetChanged();
            } else {
                activity.places.get(position).setChoosed(false);
                activity.placeAdapter.notifyDataSetChanged();
            }
        }
    }
}
