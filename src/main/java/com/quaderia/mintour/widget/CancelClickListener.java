/*
 * Calls cancel on the sheet when its cancel button is clicked; Dialog.cancel leads into the
 * sheet's animated dismiss.
 */
package com.quaderia.mintour.widget;

import android.view.View;

    class CancelClickListener implements View.OnClickListener {
        final ActionSheet dialog;

        CancelClickListener(ActionSheet dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
    }
