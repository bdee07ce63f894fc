/*
 * Forwards a click on the view it is attached to into AboutUsActivity.loadProtocol, ignoring the
 * view itself.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class AboutUsClickListener implements View.OnClickListener
{
    final AboutUsActivity activity;

    AboutUsClickListener(AboutUsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.loadProtocol();
    }
}
