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
import com.quaderia.mintour.model.ImContact;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 联系人列表适配器，直接使用调用方的列表
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ImContact> contacts;

    public MessageAdapter(Context context, ArrayList<ImContact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        }
        ImContact contact = contacts.get(position);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.civ_avatar_item_message);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name_item_message);
        if (TextUtils.isEmpty(contact.getAvatar())) {
            avatarView.setImageResource(R.drawable.default_persion_small);
        } else {
            Picasso.with(context).load(contact.getAvatar()).placeholder(R.drawable.default_persion_small)
                    .error(R.drawable.default_persion_small).into(avatarView);
        }
        nameView.setText(contact.getNickName());
        return convertView;
    }
}
