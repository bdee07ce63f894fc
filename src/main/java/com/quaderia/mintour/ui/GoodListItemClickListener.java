/*
 * Toggles the chosen flag of the tapped good and redraws the list. selectedNames stays in step:
 * the name is added on select and removed on deselect.
 */
package com.quaderia.mintour.ui;

import android.view.View;
import android.widget.AdapterView;

class GoodListItemClickListener implements AdapterView.OnItemClickListener
{
    final GoodListActivity activity;

    GoodListItemClickListener(GoodListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes goods directly, so the adapter must show goods in the same order.
        if(!activity.goods.get(position).isChoosed())
        {
            activity.goods.get(position).setChoosed(true);
            activity.adapter.notifyDataSetChanged();
            activity.selectedNames.add(activity.goods.get(position).getName());
        }
        else
        {
            activity.goods.get(position).setChoosed(false);
            activity.adapter.notifyDataSetChanged();
            activity.selectedNames.remove(activity.goods.get(position).getName());

        }
    }
}
