/*
 * Save button of PlaceListActivity. With a non-zero itemState it collects the names of the chosen
 * places and calls addSchedule with the activity's year, month, day and dayCount. With itemState 0
 * it deletes scheduleId. ScheduleAddCallback and ScheduleDeleteCallback handle the replies.
 */
package com.quaderia.mintour.ui;

import android.view.View;

import com.quaderia.mintour.util.Logger;

class ScheduleSaveListener implements View.OnClickListener {
    final PlaceListActivity activity;

    ScheduleSaveListener(PlaceListActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        if (activity.itemState != 0) {
            // Names are appended to chosenPlaces in list order.
            for (int i = 0; i < activity.places.size(); i++) {
                if (activity.places.get(i).isChoosed()) {
                    activity.chosenPlaces.add(activity.places.get(i).getName());
                }
            }
            // An empty selection stops here with a toast, so no request is sent.
            if (activity.chosenPlaces.size() == 0) {
                activity.showToast("请选择档期！");
                return;
            }
            // The date is passed in the order year, month, day.
            activity.scheduleService.addSchedule(activity.userId, activity.userKey, activity.year, activity.monthValue, activity.dayValue, activity.chosenPlaces, activity.dayCount, new ScheduleAddCallback(this));
            return;
        }
        // In delete mode the places list is not read at all.
        Logger.logError("删除档期", "userID:" + activity.userId + " ScheduleId:" + activity.scheduleId);
        activity.scheduleService.deleteSchedule(activity.userId, activity.userKey, activity.scheduleId, new ScheduleDeleteCallback(this));
    }
}
