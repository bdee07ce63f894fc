/*
 * Title-bar back button for InputAccountFragment. It passes the press to the hosting activity's
 * onBackPressed, just as the system back key would.
 */
package com.quaderia.mintour.logister;

import android.view.View;

class InputAccountBackClickListener implements View.OnClickListener {
    final InputAccountFragment fragment;

    InputAccountBackClickListener(InputAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
