package com.quaderia.mintour.ui;

import com.quaderia.mintour.widget.PickerView;

class GradePickerListener implements PickerView.ValueChangeListener
{
    final GradeActivity activity;

    GradePickerListener(GradeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelect(String item)
    {
        // Stores the picked value; if nothing was picked, GradeConfirmListener chooses one.
        activity.price = item;
    }
}
