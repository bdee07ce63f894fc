/*
 * Shows the app version and, from a title-bar button, the user agreement. loadProtocol reads a
 * cached agreement text and edition from the "protocol" preferences. With cached text it posts a
 * what=1 message carrying title and text to AboutUsHandler. Otherwise it shows the progress bar
 * and asks GuideApi for the item of the cached edition, and AboutUsCallback handles the reply.
 */
package com.quaderia.mintour.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.widget.TitleBar;

public class AboutUsActivity extends BaseActivity {

    ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar_activity_about_us);
        titleBar.setLeftText("设置");
        titleBar.setLeftImage(R.drawable.icon_back_white);
        titleBar.setTitleText("关于我们");
        titleBar.setLeftButtonClickListener(new AboutUsBackListener(this));

        TextView version = (TextView) findViewById(R.id.version_name_about_us);
        version.setText(MyApp.getInstance().getVersionName());

        // The progress bar starts hidden; loadProtocol makes it visible only when it has to fetch
        // the agreement over the network.
        progressBar = createProgressBar(context, null, 0);
        progressBar.setVisibility(View.INVISIBLE);
        //设置用户协议点击事件
        titleBar.setRightText("用户协议");
        titleBar.setRightButtonClickListener(new AboutUsClickListener(this));

    }

    @Override
    public void setupView(Bundle savedInstanceState) {

    }

    Handler handler = new AboutUsHandler(this);

    public void loadProtocol() {
        SharedPreferences preferences = getSharedPreferences("protocol", MODE_PRIVATE);

        // Edition defaults to 0 when nothing is cached, so a first fetch requests edition 0.
        int edition = preferences.getInt("edition", 0);
        String item = preferences.getString("item", null);

        if (item != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("title", "用户协议");
            bundle.putString("item", item);
            message.setData(bundle);
            message.what = 1;
            handler.sendMessage(message);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            new GuideApi(this).getItem(edition, new AboutUsCallback(this));
        }

    }

}
