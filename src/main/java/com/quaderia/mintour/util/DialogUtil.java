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
        // Arguments go to the builder unchecked, in the order shown. The result is whatever b()
        // returns.
        android.support.v7.a.m.a_2 builder = new android.support.v7.a.m.a_2(c);
        builder.a(title);
        builder.b(msg);
        builder.a(positiveTxt, clickListener);
        // Only this method passes false to the builder.
        builder.a(false);
        return builder.b();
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
        android.support.v7.a.m.a_2 builder = new android.support.v7.a.m.a_2(c);
        builder.a(title);
        builder.b(msg);
        builder.a(positiveTxt, positiveClickListener);
        // The negative text and listener go through the two-argument b, and the positive pair
        // through the two-argument a.
        builder.b(negativeTxt, negativeClickListener);
        return builder.b();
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
        android.support.v7.a.m.a_2 builder = new android.support.v7.a.m.a_2(c);
        // Same calls as createDialogWithTwoButtons, minus the message.
        builder.a(title);
        builder.a(positiveTxt, positiveClickListener);
        builder.b(negativeTxt, negativeClickListener);
        return builder.b();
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
        android.support.v7.a.m.a_2 builder = new android.support.v7.a.m.a_2(c);
        builder.a(title);
        // The view goes to b where the other methods pass message text.
        builder.b(customView);
        builder.a(positiveTxt, positiveClickListener);
        builder.b(negativeTxt, negativeClickListener);
        return builder.b();
    }
}
