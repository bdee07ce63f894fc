/*
 * OK button of the agreement dialog that ProtocolMessageHandler shows at startup. It only closes
 * the dialog, and the login screen stays.
 */
package com.quaderia.mintour.logister;

import android.content.DialogInterface;

class ProtocolDismissListener implements DialogInterface.OnClickListener {
    final ProtocolMessageHandler handler;

    ProtocolDismissListener(ProtocolMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
