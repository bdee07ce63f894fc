/*
 * When the user completes the slide on MapChatActivity's slide view, asks for confirmation in a
 * two-button dialog. EndServiceConfirmListener ends the service and EndServiceCancelListener
 * resets the slider.
 */
package com.quaderia.mintour.ui;

import android.app.Dialog;

import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.widget.SlideView;

class MapSlideListener implements SlideView.OnSlideListener
{
    final MapChatActivity activity;

    MapSlideListener(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSlideComplete()
    {
        Dialog dialog = DialogUtil.createDialogWithTwoButtons(activity, "提醒", "确认结束服务？",
                "确定", "取消", new EndServiceConfirmListener(this), new EndServiceCancelListener(this));
        dialog.show();
    }
}
