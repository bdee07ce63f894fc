/*
 * Title-bar back button for EmailVerifyFragment. It passes the press to the hosting activity's
 * onBackPressed, just as the system back key would.
 */
package com.quaderia.mintour.logister;

import android.view.View;

class EmailBackClickListener implements View.OnClickListener {
    final EmailVerifyFragment fragment;

    EmailBackClickListener(EmailVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
