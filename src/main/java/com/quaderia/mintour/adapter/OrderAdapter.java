package com.quaderia.mintour.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.Order;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器，getOrders 返回适配器自己持有的列表
 */
public class OrderAdapter extends BaseAdapter {

    private static final String[] STATE_TEXTS = {"未预约", "已预约", "待开始", "被拒绝", "服务中", "已完成"};

    private Context context;
    private ArrayList<Order> orders = new ArrayList<>();

    public OrderAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public void updateOrders(ArrayList<Order> list) {
        orders.clear();
        orders.addAll(list);
        notifyDataSetChanged();
    }

    public void addOrders(List<Order> list) {
        orders.addAll(list);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        }
        Order order = orders.get(position);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.civ_avatar_item_order);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name_item_order);
        TextView dateView = (TextView) convertView.findViewById(R.id.tv_date_item_order);
        TextView placeView = (TextView) convertView.findViewById(R.id.tv_place_item_order);
        TextView stateView = (TextView) convertView.findViewById(R.id.tv_state_item_order);

        String portrait = order.getConsumer().getPortrait();
        if (TextUtils.isEmpty(portrait)) {
            avatarView.setImageResource(R.drawable.default_persion_small);
        } else {
            Picasso.with(context).load(portrait).placeholder(R.drawable.default_persion_small)
                    .error(R.drawable.default_persion_small).into(avatarView);
        }
        nameView.setText(order.getConsumer().getNickName());
        dateView.setText(String.format("%d-%02d-%02d", order.getYear(), order.getMonth(), order.getDay()));
        placeView.setText(order.getPlace());
        int state = order.getState();
        stateView.setText(state >= 0 && state <= 5 ? STATE_TEXTS[state] : "");
        return convertView;
    }
}
