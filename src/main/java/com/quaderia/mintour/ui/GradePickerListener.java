package com.quaderia.mintour.ui;

import com.quaderia.mintour.widget.PickerView;

class GradePickerListener implements PickerView.ValueChangeListener
{
    final GradeActivity activity;
    String item;

    GradePickerListener(GradeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelect(String item)
    {
        // Holds the picked value until GradeConfirmListener takes it; cancel drops it.
        this.item = item;
    }
}
