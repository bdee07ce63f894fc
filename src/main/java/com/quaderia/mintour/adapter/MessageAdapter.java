/*
 * Lists contacts from the caller's list, each row showing the avatar and nickname in the
 * item_message layout.
 */
package com.quaderia.mintour.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.ImContact;

import java.util.ArrayList;

/**
 * 联系人列表适配器，直接使用调用方的列表
 */
public class MessageAdapter extends BaseListAdapter<ImContact> {

    public MessageAdapter(Context context, ArrayList<ImContact> contacts) {
        super(context, contacts);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message, parent, false);
        }
        ImContact contact = items.get(position);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.civ_avatar_item_message);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name_item_message);
        // A contact without an avatar address gets the default picture through showAvatar.
        showAvatar(avatarView, contact.getAvatar());
        nameView.setText(contact.getNickName());
        return convertView;
    }
}
