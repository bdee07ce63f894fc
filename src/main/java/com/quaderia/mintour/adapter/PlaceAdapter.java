package com.quaderia.mintour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.PlaceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务地区列表适配器，勾选状态取自 PlaceItem.isChoosed
 */
public class PlaceAdapter extends BaseAdapter {

    private Context context;
    private List<PlaceItem> places = new ArrayList<>();

    public PlaceAdapter(Context context) {
        this.context = context;
    }

    public void setPlaces(List<PlaceItem> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice, parent, false);
        }
        PlaceItem place = places.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name_item_choice)).setText(place.getName());
        ((CheckBox) convertView.findViewById(R.id.cb_item_choice)).setChecked(place.isChoosed());
        return convertView;
    }
}
