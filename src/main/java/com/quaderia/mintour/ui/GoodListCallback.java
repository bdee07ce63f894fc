/*
 * Receives the good list load for GoodListActivity. On success the result becomes the activity's
 * goods list and goes to the adapter, and either outcome removes the progress bar.
 */
package com.quaderia.mintour.ui;

import java.util.List;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.GoodItem;

class GoodListCallback implements DataCallbacks.ListCallback<GoodItem>
{
    final GoodListActivity activity;

    GoodListCallback(GoodListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onSuccess(List<GoodItem> result)
    {
        activity.goods = result;
        // The adapter gets the same list that GoodListItemClickListener indexes by position.
        activity.adapter.setData(activity.goods);
        activity.rootContainer.removeView(activity.progressBar);
    }

    @Override
    public void onFailure(String info)
    {
        activity.rootContainer.removeView(activity.progressBar);
        activity.showToast("获取商品类型失败" + info);
    }
}
