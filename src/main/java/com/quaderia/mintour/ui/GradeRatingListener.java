/*
 * Keeps GradeActivity.score at 1 or more. A rating below 1, such as 0.5, snaps the bar back to 1
 * and records 1; any other value is stored as given.
 */
package com.quaderia.mintour.ui;

import android.widget.RatingBar;

class GradeRatingListener implements RatingBar.OnRatingBarChangeListener
{
    final GradeActivity activity;

    GradeRatingListener(GradeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar rating, float score, boolean fromUser)
    {
        if(score < 1)
        {
            rating.setRating(1);
            activity.score = 1;
        }
        else
        {
            activity.score = score;
        }
    }
}
