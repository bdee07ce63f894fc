/*
 * Handles the result of a grade submission. Both outcomes toast and dismiss the progress dialog
 * passed in, but only success ends GradeActivity, so after an error the user can submit again.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import org.json.JSONObject;

import com.quaderia.mintour.util.VolleyRequester;

class GradeSubmitCallback implements VolleyRequester.ResponseListener
{
    final GradeActivity activity;
    final ProgressDialog dialog;

    GradeSubmitCallback(GradeActivity activity, ProgressDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject data)
    {
        activity.showToast("提交评分成功");
        dialog.dismiss();
        // The result is set before finish so the starting activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error)
    {
        activity.showToast("提交评分失败");
        dialog.dismiss();
    }
}
