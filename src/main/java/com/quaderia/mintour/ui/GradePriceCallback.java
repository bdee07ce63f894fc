/*
 * Stores the price options loaded for GradeActivity and only then enables the price button, so
 * GradeConfirmListener's fallback has options to read. On failure only a toast is shown.
 */
package com.quaderia.mintour.ui;

import java.util.List;

import com.quaderia.mintour.callback.DataCallbacks;

class GradePriceCallback implements DataCallbacks.ListCallback<String>
{
    final GradeActivity activity;

    GradePriceCallback(GradeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onSuccess(List<String> result)
    {
        activity.priceOptions = result;
        activity.priceButton.setEnabled(true);
    }

    @Override
    public void onFailure(String info)
    {
        activity.showToast("获取订单列表失败");
    }
}
