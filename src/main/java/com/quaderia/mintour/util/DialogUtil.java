package com.quaderia.mintour.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtil {

    /**
     * 创建自定义弹窗
     * @param c Context
     * @param title  String
     * @param msg  String
     * @param positiveTxt String
     * @param clickListener android.content.DialogInterface.OnClickListener
     * @return Dialog
     */
    public static Dialog createNonCancelableDialog(Context c, String title, String msg, String positiveTxt, DialogInterface.OnClickListener clickListener) {
        // Arguments go to the builder unchecked, in the order shown. The result is whatever
        // create() returns.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(c);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveTxt, clickListener);
        // Only this method makes the dialog non-cancelable.
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * 创建自定义弹窗
     * @param c Context
     * @param title  String
     * @param msg  String
     * @param positiveTxt String
     * @param negativeTxt String
     * @param positiveClickListener android.content.DialogInterface.OnClickListener
     * @param negativeClickListener android.content.DialogInterface.OnClickListener
     * @return Dialog
     */
    public static Dialog createDialogWithTwoButtons(Context c,
                                                    String title,
                                                    String msg,
                                                    String positiveTxt,
                                                    String negativeTxt,
                                                    DialogInterface.OnClickListener positiveClickListener,
                                                    DialogInterface.OnClickListener negativeClickListener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(c);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveTxt, positiveClickListener);
        builder.setNegativeButton(negativeTxt, negativeClickListener);
        return builder.create();
    }

    /**
     * 创建自定义弹窗
     * @param c Context
     * @param title  String
     * @param positiveTxt String
     * @param negativeTxt String
     * @param positiveClickListener android.content.DialogInterface.OnClickListener
     * @param negativeClickListener android.content.DialogInterface.OnClickListener
     * @return Dialog
     */
    public static Dialog createTitleTwoButtonsDialog (Context c,
                                                    String title,
                                                    String positiveTxt,
                                                    String negativeTxt,
                                                    DialogInterface.OnClickListener positiveClickListener,
                                                    DialogInterface.OnClickListener negativeClickListener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(c);
        // Same calls as createDialogWithTwoButtons, minus the message.
        builder.setTitle(title);
        builder.setPositiveButton(positiveTxt, positiveClickListener);
        builder.setNegativeButton(negativeTxt, negativeClickListener);
        return builder.create();
    }

    /**
     * 创建自定义View弹窗
     * @param c  Context
     * @param title  String
     * @param positiveTxt String
     * @param negativeTxt String
     * @param positiveClickListener DialogInterface.OnClickListener
     * @param negativeClickListener DialogInterface.OnClickListener
     * @param customView View
     * @return Dialog
     */

    public static Dialog createCustomViewDialog(Context c,
                                                String title,
                                                String positiveTxt,
                                                String negativeTxt,
                                                DialogInterface.OnClickListener positiveClickListener,
                                                DialogInterface.OnClickListener negativeClickListener,
                                                View customView) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(c);
        builder.setTitle(title);
        // The view takes the place the other methods give the message text.
        builder.setView(customView);
        builder.setPositiveButton(positiveTxt, positiveClickListener);
        builder.setNegativeButton(negativeTxt, negativeClickListener);
        return builder.create();
    }
}
