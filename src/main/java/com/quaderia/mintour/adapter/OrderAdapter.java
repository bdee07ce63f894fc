/*
 * Lists orders with the consumer's avatar and nickname, the date, the place and a state label. The
 * adapter starts with its own ArrayList; updateOrders refills it in place and addOrders appends to
 * it, and getOrders returns that same list. The cast in getOrders holds as long as items is still
 * the ArrayList made in the constructor.
 */
package com.quaderia.mintour.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器，getOrders 返回适配器自己持有的列表
 */
public class OrderAdapter extends BaseListAdapter<Order> {

    private static final String[] STATE_TEXTS = {"未预约", "已预约", "待开始", "被拒绝", "服务中", "已完成"};

    public OrderAdapter(Context context) {
        super(context, new ArrayList<Order>());
    }

    public ArrayList<Order> getOrders() {
        return (ArrayList<Order>) items;
    }

    public void updateOrders(ArrayList<Order> list) {
        // Clearing and refilling keeps the same list object, so a reference taken from getOrders
        // stays current.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addOrders(List<Order> list) {
        // This does not notify the view, so the caller must call notifyDataSetChanged for the new
        // rows to appear.
        items.addAll(list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, parent, false);
        }
        Order order = items.get(position);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.civ_avatar_item_order);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name_item_order);
        TextView dateView = (TextView) convertView.findViewById(R.id.tv_date_item_order);
        TextView placeView = (TextView) convertView.findViewById(R.id.tv_place_item_order);
        TextView stateView = (TextView) convertView.findViewById(R.id.tv_state_item_order);

        showAvatar(avatarView, order.getConsumer().getPortrait());
        nameView.setText(order.getConsumer().getNickName());
        // Month and day are padded to two digits, so month 3 and day 5 print as 03 and 05.
        dateView.setText(String.format("%d-%02d-%02d", order.getYear(), order.getMonth(), order.getDay()));
        placeView.setText(order.getPlace());
        int state = order.getState();
        // A state outside 0 to 5 shows empty text instead of indexing past the array.
        stateView.setText(state >= 0 && state <= 5 ? STATE_TEXTS[state] : "");
        return convertView;
    }
}
