/*
 * Makes a back button in GradeActivity act like the system back key by calling onBackPressed.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class GradeBackClickListener implements View.OnClickListener
{
    final GradeActivity activity;

    GradeBackClickListener(GradeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
