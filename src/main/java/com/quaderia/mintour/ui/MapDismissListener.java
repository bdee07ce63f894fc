/*
 * Only closes the dialog it belongs to and changes nothing in MapChatActivity.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class MapDismissListener implements DialogInterface.OnClickListener
{
    final MapChatActivity activity;

    MapDismissListener(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
