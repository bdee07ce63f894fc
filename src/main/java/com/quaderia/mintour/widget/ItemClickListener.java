/*
 * Reports the tapped position to the sheet's listener and then runs the animated dismiss; with no
 * listener set, a tap does nothing and the sheet stays open.
 */
package com.quaderia.mintour.widget;

import android.view.View;
import android.widget.AdapterView;

    class ItemClickListener implements AdapterView.OnItemClickListener {
        final ActionSheet dialog;

        ItemClickListener(ActionSheet dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (dialog.listener != null) {
                dialog.listener.onItemSelected(position);
                dialog.dismiss();
            }
        }
    }
