/*
 * Opens the settings screen from the title bar's right button under avatarRequestCode, so that
 * MeFragment can spot a logout result and finish itself.
 */
package com.quaderia.mintour.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.quaderia.mintour.ui.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
    final MeFragment meFragment;

    SettingsClickListener(MeFragment fragment) {
        meFragment=fragment;
    }

    @Override
    public void onClick(View v) {
            Intent settingsIntent = new Intent(meFragment.getActivity(), SettingsActivity.class);
            meFragment.startActivityForResult(settingsIntent, MeFragment.avatarRequestCode);
    }
}
