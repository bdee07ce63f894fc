/*
 * Opens a chat screen for the tapped entry in MessageFragment's contact list. It passes the
 * contact's IM id, user id, avatar and nickname as extras, with chatType fixed at 1.
 */
package com.quaderia.mintour.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.quaderia.mintour.model.ImContact;

class ContactClickListener implements AdapterView.OnItemClickListener {

    final MessageFragment owner;

    ContactClickListener(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner.getActivity(), ChatActivity.class);
        intent.putExtra("chatType", 1);
        // Each getter reads the same adapter item at position, so all four extras describe one
        // contact.
        String imUserId = ((ImContact) owner.adapter.getItem(position)).getImUserId();
        String nickName = ((ImContact) owner.adapter.getItem(position)).getNickName();
        String url = ((ImContact) owner.adapter.getItem(position)).getAvatar();
        int customerId = ((ImContact) owner.adapter.getItem(position)).getUserId();
        intent.putExtra("userId", imUserId);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("customer_portrait", url);
        intent.putExtra("nickname", nickName);
        owner.startActivity(intent);
    }
}
