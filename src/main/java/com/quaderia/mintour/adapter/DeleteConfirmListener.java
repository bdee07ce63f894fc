/*
 * Handles the confirm button of the delete dialog. It closes the dialog, shows a progress dialog
 * and asks the current user object to delete the talk at the row recorded in the
 * DeleteClickListener. The result goes to a DeleteResultHandler, which is given the progress
 * dialog so it can close it when the call returns.
 */
package com.quaderia.mintour.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.quaderia.mintour.config.MyApp;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final TalkAdapter.DeleteClickListener deleteClick;
    final TalkAdapter adapter;
    DeleteConfirmListener(TalkAdapter adapter, TalkAdapter.DeleteClickListener deleteClick) {
        this.adapter = adapter;
        this.deleteClick = deleteClick;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        final ProgressDialog progressDialog = new ProgressDialog(adapter.context);
        progressDialog.setMessage("正在删除");
        progressDialog.show();
        // The id is read from the adapter's items now, while the list is unchanged, using the
        // position captured when the row was bound.
        MyApp.getInstance().getCurrentUser().deleteTalk(adapter.items.get(deleteClick.position).getId(), new DeleteResultHandler(this, progressDialog));
    }
}
