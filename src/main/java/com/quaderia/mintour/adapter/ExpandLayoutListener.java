package com.quaderia.mintour.adapter;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Runs once the content text is laid out and shows the toggle only when the collapsed text is
 * cut off. It then removes itself, because its setMaxLines asks for another layout.
 */
class ExpandLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TextView textView;
    final int position;
    final TextView expandView;
    final TalkAdapter adapter;

    ExpandLayoutListener (TalkAdapter adapter, TextView textView, int position, TextView expandView) {
        this.adapter = adapter;
        this.textView = textView;
        this.position = position;
        this.expandView = expandView;
    }

    @Override
    public void onGlobalLayout() {
        Layout layout = textView.getLayout();
        // getLayout() is null before the first measure; the bounds check covers rows removed since
        // binding.
        if (layout != null && position >= 0 && position < adapter.items.size()) {
            textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (adapter.items.get(position).isSelected()) {
                textView.setMaxLines(30);
                expandView.setVisibility(View.VISIBLE);
                expandView.setOnClickListener(adapter.new ExpandClickListener(position,
                        textView, expandView));
            } else {
                // Six lines with an ellipsis on the last one means text was cut; six lines without
                // one leave the toggle as it was.
                int line = layout.getLineCount();
                // line count reached the limit of 6
                if (line == 6) {
                    // if there are ellipsis, show show all
                    if (layout.getEllipsisCount(line - 1) > 0) {
                        // show show all
                        expandView.setVisibility(View.VISIBLE);
                        expandView.setOnClickListener(adapter.new ExpandClickListener(position,
                                textView, expandView));
                    }
                }
                else {
                    // hide show all
                    expandView.setVisibility(View.GONE);
                }
                // Keeps the collapsed limit.
                textView.setMaxLines(6);
            }

        }

    }
}
