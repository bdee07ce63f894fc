/*
 * A grid of seven columns, as wide as its parent and as tall as its content, with no vertical
 * scroll bar; its layout params are of LinearLayout's type.
 */
package com.quaderia.mintour.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        super(context);
        setupGrid();
    }

    private void setupGrid() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setNumColumns(7);
        setGravity(Gravity.CENTER_VERTICAL);
        setVerticalScrollBarEnabled(false);
    }
}
