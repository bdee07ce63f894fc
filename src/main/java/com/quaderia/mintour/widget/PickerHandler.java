/*
 * Runs each tick posted by the picker's ScrollTask: moves the offset 2 pixels toward zero, e.g. 7,
 * 5, 3, 1, then below 2 snaps it to zero, stops the task and reports the selection once, since
 * later queued ticks find scrollTask null.
 */
package com.quaderia.mintour.widget;

import android.os.Handler;
import android.os.Message;

class PickerHandler extends Handler {

    final PickerView picker;

    PickerHandler(PickerView picker) {
        this.picker = picker;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(picker.offset) < 2.0f) {
            picker.offset = 0.0f;
            if (picker.scrollTask != null) {
                picker.scrollTask.cancel();
                picker.scrollTask = null;
                picker.notifySelected();
            }
        } else {
            picker.offset = picker.offset - picker.offset / Math.abs(picker.offset) * 2;
        }
        picker.invalidate();
    }
}
