/*
 * Builds its screen in code. It marks the partner's messages read on open, titles the chat with
 * nickname and userId, and has a button that opens ShareLocationActivity with customer_id (0 if
 * absent) and customer_portrait.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quaderia.mintour.ui.ShareLocationActivity;

/**
 * Stand-in for the Easemob demo's chat screen: shows whom the chat is with ("nickname",
 * "userId"), reads its unread messages, and opens the location sharing with the "customer_id"
 * and "customer_portrait" it was given.
 */
public class ChatActivity extends Activity {

    static final int REQUEST_SHARE_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EMChatManager.getInstance().markRead(getIntent().getStringExtra("userId"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleText = new TextView(this);
        titleText.setText("与 " + getIntent().getStringExtra("nickname") + " 聊天（"
                + getIntent().getStringExtra("userId") + "）");
        layout.addView(titleText);
        Button shareButton = new Button(this);
        shareButton.setText("位置共享");
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatActivity.this, ShareLocationActivity.class);
                intent.putExtra("customer_id", getIntent().getIntExtra("customer_id", 0));
                intent.putExtra("customer_portrait", getIntent().getStringExtra("customer_portrait"));
                startActivityForResult(intent, REQUEST_SHARE_LOCATION);
            }
        });
        layout.addView(shareButton);
        setContentView(layout);
    }
}
