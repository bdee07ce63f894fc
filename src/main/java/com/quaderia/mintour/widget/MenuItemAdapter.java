/*
 * An ArrayAdapter of strings for the ActionSheet's list that keeps ArrayAdapter's default row view
 * and gives each row a background chosen by its place in the list.
 */
package com.quaderia.mintour.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quaderia.mintour.R;

    class MenuItemAdapter extends ArrayAdapter<String> {
        final ActionSheet dialog;

        MenuItemAdapter(ActionSheet dialog, Context context, int resource) {
            super(context, resource);
            this.dialog = dialog;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The background is set on every call, because a recycled convertView still carries
            // the background of the row it showed before.
            View view = super.getView(position, convertView, parent);
            applyBackground(position, view);
            return view;
        }

        /**
         * Apply background according to the position of the view.
         */
        private void applyBackground(int position, View view) {
            int count = getCount();
            // Checked first, so a sole item gets the single background rather than the top one;
            // with three items the rows get top, middle and bottom.
            if (count == 1) {
                view.setBackgroundResource(R.drawable.menu_item_single);
            } else if (position == 0) {
                view.setBackgroundResource(R.drawable.menu_item_top);
            } else if (position == count - 1) {
                view.setBackgroundResource(R.drawable.menu_item_bottom);
            } else {
                view.setBackgroundResource(R.drawable.menu_item_middle);
            }
        }
    }
