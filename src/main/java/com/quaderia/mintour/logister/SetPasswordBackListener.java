/*
 * Title-bar back button for SetPasswordFragment. It passes the press to the hosting activity's
 * onBackPressed, just as the system back key would.
 */
package com.quaderia.mintour.logister;

import android.view.View;

class SetPasswordBackListener implements View.OnClickListener {
    final SetPasswordFragment fragment;

    SetPasswordBackListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
