/*
 * Receives the outcome of a talk deletion. On success it removes the row at the recorded position,
 * moves firstItemId to the new first talk when row 0 was removed, and refreshes the list. On
 * failure it only shows a toast and closes the progress dialog; the list is left as it was.
 */
package com.quaderia.mintour.adapter;

import android.app.ProgressDialog;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.util.Logger;

class DeleteResultHandler implements DataCallbacks.ActionCallback{
    final DeleteConfirmListener confirmListener;
    final ProgressDialog progressDialog;
    DeleteResultHandler( DeleteConfirmListener confirmListener, ProgressDialog progressDialog) {
        this.confirmListener = confirmListener;
        this.progressDialog = progressDialog;
    }
    @Override
    public void onSuccess() {
        confirmListener.adapter.showToast("删除成功");
        // Removes by index, so the position must still point at the talk whose id was sent for
        // deletion.
        confirmListener.adapter.items.remove(confirmListener.deleteClick.position);
        progressDialog.dismiss();
        //删除第一项后，firstItem将改变
        if(confirmListener.deleteClick.position == 0 && confirmListener.adapter.items.size() >= 1){
            confirmListener.adapter.firstItemId = confirmListener.adapter.items.get(0).getId();
        }
        Logger.logDebug(getClass().getName(), "position"+ confirmListener.deleteClick.position+"firstItem_id"+confirmListener.adapter.firstItemId);
        // Rebinding gives every row after the removed one a new DeleteClickListener with its
        // shifted position.
        confirmListener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String error) {
        confirmListener.adapter.showToast("删除失败");
        progressDialog.dismiss();
    }
}
