package com.quaderia.mintour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.GoodItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品类型列表适配器，勾选状态取自 GoodItem.isChoosed
 */
public class GoodListAdapter extends BaseAdapter {

    private Context context;
    private List<GoodItem> goods = new ArrayList<>();

    public GoodListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GoodItem> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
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
        GoodItem good = goods.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name_item_choice)).setText(good.getName());
        ((CheckBox) convertView.findViewById(R.id.cb_item_choice)).setChecked(good.isChoosed());
        return convertView;
    }
}
