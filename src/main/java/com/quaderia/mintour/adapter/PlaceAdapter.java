/*
 * Shows PlaceItem names in checkbox rows whose tick mirrors each item's isChoosed; setPlaces swaps
 * in the caller's list and redraws.
 */
package com.quaderia.mintour.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.PlaceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务地区列表适配器，勾选状态取自 PlaceItem.isChoosed
 */
public class PlaceAdapter extends BaseListAdapter<PlaceItem> {

    public PlaceAdapter(Context context) {
        super(context, new ArrayList<PlaceItem>());
    }

    public void setPlaces(List<PlaceItem> places) {
        // The caller's list is held as is, so later changes to it appear after the next
        // notifyDataSetChanged.
        items = places;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choice, parent, false);
        }
        PlaceItem place = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name_item_choice)).setText(place.getName());
        ((CheckBox) convertView.findViewById(R.id.cb_item_choice)).setChecked(place.isChoosed());
        return convertView;
    }
}
