/*
 * OK button of SetPasswordFragment's password-mismatch dialog. It only closes the dialog, leaving
 * both fields for the user to retype.
 */
package com.quaderia.mintour.logister;

import android.content.DialogInterface;

class PasswordMismatchListener implements DialogInterface.OnClickListener {
    final SetPasswordFragment fragment;

    PasswordMismatchListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
