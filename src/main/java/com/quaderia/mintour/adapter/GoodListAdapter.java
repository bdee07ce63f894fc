/*
 * Shows GoodItem names in checkbox rows whose tick mirrors each item's isChoosed; setData swaps in
 * the caller's list and redraws.
 */
package com.quaderia.mintour.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.GoodItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品类型列表适配器，勾选状态取自 GoodItem.isChoosed
 */
public class GoodListAdapter extends BaseListAdapter<GoodItem> {

    public GoodListAdapter(Context context) {
        super(context, new ArrayList<GoodItem>());
    }

    public void setData(List<GoodItem> goods) {
        // The caller's list is held as is, so later changes to it appear after the next
        // notifyDataSetChanged.
        items = goods;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view is inflated only when none is recycled, and it is filled afresh on every
            // call.
            convertView = inflater.inflate(R.layout.item_choice, parent, false);
        }
        GoodItem good = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name_item_choice)).setText(good.getName());
        ((CheckBox) convertView.findViewById(R.id.cb_item_choice)).setChecked(good.isChoosed());
        return convertView;
    }
}
