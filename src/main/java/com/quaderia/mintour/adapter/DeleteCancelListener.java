/*
 * Closes the delete confirmation dialog and does nothing else, so the talk stays in the list.
 */
package com.quaderia.mintour.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final TalkAdapter.DeleteClickListener deleteClick;
    DeleteCancelListener(TalkAdapter.DeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
