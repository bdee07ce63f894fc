/*
 * Shows a list of text choices as a dialog pinned to the bottom of the window, with a cancel
 * button below them. Items are appended through addItem before show, which then stretches the
 * window to the display width that MyApp reports and plays the enter animation. Closing goes
 * through dismiss, which only starts the exit animation; DialogAnimationListener then calls
 * finishDismiss to close the dialog for real. Tapped positions go to the listener set with
 * setOnItemSelectListener.
 */
package com.quaderia.mintour.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;

public class ActionSheet extends Dialog {
    private View contentView;
    private ListView listView;
    private Button cancelButton;
    private ArrayAdapter<String> adapter;
    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * True from the start of the exit animation until finishDismiss runs, so further dismiss calls
     * in that time do not restart it.
     */
    private boolean dismissing;

    public ActionSheet(Context context) {
        super(context, R.style.PopupDialog);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        initViews(context);
        initAnimations(context);
        bindListeners();
    }

    private void initViews(Context context) {
        contentView = View.inflate(context, R.layout.dialog_popup, null);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel_dialog_popup);
        listView = (ListView) contentView.findViewById(R.id.lv_dialog_popup);

        adapter = new MenuItemAdapter(this, context, R.layout.item_popup_dialog_menu);
        listView.setAdapter(adapter);
        setContentView(contentView);
    }

    private void initAnimations(Context context) {
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.menu_fadein);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.menu_fadeout);
        exitAnimation.setAnimationListener(new DialogAnimationListener(this));
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new CancelClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    public ActionSheet addItem(String item) {
        adapter.add(item);
        return this;
    }

    @Override
    public void show() {
        adapter.notifyDataSetChanged();
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = MyApp.getInstance().getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
        contentView.startAnimation(enterAnimation);
    }

    @Override
    public void dismiss() {
        if (!dismissing) {
            dismissing = true;
            contentView.startAnimation(exitAnimation);
        }
    }

    /**
     * Closes the dialog through Dialog.dismiss, bypassing the animated override, and clears the
     * flag so the sheet can be dismissed again after a later show.
     */
    final void finishDismiss() {
        super.dismiss();
        dismissing = false;
    }

    OnSourceSelectedListener listener;

    public void setOnItemSelectListener(OnSourceSelectedListener l) {
        this.listener = l;
    }

    /**
     * Receives the zero-based position of the tapped item.
     */
    public interface OnSourceSelectedListener {
        void onItemSelected(int which);
    }
}
