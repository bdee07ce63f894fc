/*
 * Finishes MapChatActivity from the order detail failure dialog without issuing a new request.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class OrderDetailRetryListener implements DialogInterface.OnClickListener
{
    final OrderDetailCallback owner;

    OrderDetailRetryListener(OrderDetailCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.activity.finish();
    }
}
