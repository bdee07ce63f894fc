/*
 * Commits the price picked in the grade dialog and marks the price button as chosen.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class GradeConfirmListener implements DialogInterface.OnClickListener
{
    final GradeActivity activity;
    final GradePickerListener picker;

    GradeConfirmListener(GradeActivity activity, GradePickerListener picker)
    {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A picker selection wins. With none, an existing price is kept. With neither, the middle
        // option is used, e.g. index 5 / 2 = 2 of five options.
        if(picker.item != null)
        {
            activity.price = picker.item;
        }
        else if(activity.price == null)
        {
            activity.price = activity.priceOptions.get(activity.priceOptions.size() / 2);
        }

        dialog.dismiss();
        activity.priceButton.setText("已选择");
    }
}
