/*
 * Closes the price dialog without touching GradeActivity.price, so any earlier choice stays in
 * effect.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class GradeDismissListener implements DialogInterface.OnClickListener
{
    final GradeActivity activity;

    GradeDismissListener(GradeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
