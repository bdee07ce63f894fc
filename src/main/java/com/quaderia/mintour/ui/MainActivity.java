/*
 * Hosts the four bottom tabs of the main screen, swapping fragments kept in a four-slot array and
 * showing an unread chat count taken from the Easemob chat manager. At startup it sends the stored
 * protocol edition to the server and, if preferences flag a pending push, fetches that order's
 * schedule. While in the foreground it listens for new-message, offline-message and
 * conversation-change events, refreshing the badge on the UI thread and signalling the messages
 * tab; onStop removes that registration. A second back press within two seconds calls cancel on
 * the shared GuideApi and finishes.
 */
package com.quaderia.mintour.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.ui.fragment.CalendarFragment;
import com.quaderia.mintour.ui.fragment.IndentFragment;
import com.quaderia.mintour.ui.fragment.MeFragment;
import com.quaderia.mintour.ui.fragment.MessageFragment;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.util.Logger;

public class MainActivity extends BaseActivity implements View.OnClickListener,EMEventListener {
    private TextView communityTab, calendarTab, indentTab, meTab;
    private TextView unreadBadge;
    Handler handler = new MainMessageHandler(this);
    /**
     * Time of the last back press in ms; starting at 0 makes the first press always show the
     * toast.
     */
    private long lastBackPressTime = 0L;
    /**
     * Tab fragments created on first visit, indexed 0 calendar, 1 messages, 2 indent, 3 me; a null
     * slot means that tab was never opened.
     */
    private Fragment[] fragments;
    /**
     * Index of the visible tab; onClick compares against it so tapping the active tab does
     * nothing.
     */
    private int currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // 获取main页面布局中的各个组件
        unreadBadge = (TextView) findViewById(R.id.tv_un_read_number_fragmnet_community);
        // Hidden until updateUnreadBadge finds unread messages; note that updateUnreadBadge hides
        // with INVISIBLE, not GONE.
        unreadBadge.setVisibility(View.GONE);
        calendarTab = (TextView) findViewById(R.id.tab_calendar_main_activity);
        communityTab = (TextView) findViewById(R.id.tab_community_main_activity);
        indentTab = (TextView) findViewById(R.id.tab_indent_main_activity);
        meTab = (TextView) findViewById(R.id.tab_me_main_activity);
        calendarTab.setOnClickListener(this);
        communityTab.setOnClickListener(this);
        indentTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        checkEdition();
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        fragments = new Fragment[4];
        // Calendar is shown first, and currentTab is set to 0 to match so the calendar tab is
        // treated as already active.
        showTab(0);
        calendarTab.setSelected(true);
        currentTab = 0;
        checkPushMessage();
    }

    /**
     * 核对是否有新的版本协议
     */
    public void checkEdition() {
        // Edition defaults to 0 when never saved; the callback receives both the edition sent and
        // the preference file.
        SharedPreferences pres = getSharedPreferences("protocol", MODE_PRIVATE);
        int edition = pres.getInt("edition", 0);
        GuideApi apiClient = new GuideApi(this);
        apiClient.getItem(edition, new ProtocolCallback(this, edition, pres));
    }

    /**
     * 检验是否有新的推送订单信息并作处理
     */
    private void checkPushMessage() {
        SharedPreferences pres = context.getSharedPreferences("PushMessage", Context.MODE_PRIVATE);
        // Only acts when the haveMessage flag is true; -1 in option or Order_id means the key was
        // never written, and a missing order id stops the lookup.
        boolean haveMessage = pres.getBoolean("haveMessage", false);
        if (haveMessage) {
            int option = pres.getInt("option", -1);
            int orderId = pres.getInt("Order_id", -1);
            if (orderId != -1) {
                GuideApi apiClient = new GuideApi(context);
                User session = MyApp.getInstance().getCurrentUser();
                // Fetches the pushed order's schedule with the current session; the stored option
                // and the preference file go to the callback.
                apiClient.getScheduleInfo(session.getUserId(),
                        session.getSessionId(), orderId, new PushOrderCallback(this,option,pres));
            }
        }
    }

    /**
     * 清除sharepreference中存储的信息
     * @param ctx 上下文
     * @param preferenceName preference的名字
     */
    final void clearPreferences(Context ctx, String preferenceName) {
        SharedPreferences preferences = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.clear();  //文件里所有数据清空
        // commit writes synchronously, so the file is already empty when this method returns.
        editor.commit();  //提交清空数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts on every return to the foreground because events are only received between
        // onResume and onStop, so the badge may be stale.
        updateUnreadBadge();
        EMChatManager.getInstance().activityResumed();
        // register the event listener when enter the foreground
        EMChatManager
                .getInstance()
                .registerEventListener(
                        this,
                        new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});

        // Paired with popActivity in onStop.
        DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
        sdkHelper.pushActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only a non-null cacelMessage extra shows a dialog; other new intents are just
            // logged.
            String  msg  = intent.getStringExtra("cacelMessage");
            Logger.logDebug(getClass().getName(),"msg"+msg);
            if(msg!=null){
                showMessageDialog(msg);
            }

        }

    }

    /**
     * 更新不同未读消息的个数
     */
    public void updateUnreadBadge() {
        // Example: 150 unread shows "99+", 7 shows "7"; zero makes the badge invisible while it
        // keeps its layout space.
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        if (count > 0) {
            if (count > 99) {
                unreadBadge.setText("99+");
            } else {
                unreadBadge.setText(String.valueOf(count));
            }
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.INVISIBLE);
        }
    }

    /****
     * 聊天未读消息气泡更新
     */
    private void refreshUi() {
        // Posted through runOnUiThread so the badge update runs on the main thread whichever
        // thread delivered the event.
        runOnUiThread(new MainRefreshRunnable(this));
    }


    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                refreshUi();
                // Message 1111 goes to the messages fragment's handler only if that tab has been
                // created; offline and conversation events update only the badge.
                if (fragments[1] != null) {
                    ((MessageFragment) fragments[1]).handler.sendEmptyMessage(1111);
                }
                break;

            case EventOfflineMessage:
                refreshUi();
                break;
            case EventConversationListChanged:
                refreshUi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 10000 and 11500 ms are 1500 apart, so the second exits; a press at
        // 13000 after one at 10000 is 3000 apart, shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次退出应用");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApp.getInstance().getGuideApi().cancel();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch records the index, marks only its own tab selected and swaps fragments; the
        // currentTab check skips a needless transaction.
        if (v == calendarTab) {
            if (currentTab != 0) {
                currentTab = 0;
                meTab.setSelected(false);
                calendarTab.setSelected(true);
                indentTab.setSelected(false);
                communityTab.setSelected(false);
                showTab(0);
            }

        }
        if (v == communityTab) {
            if (currentTab != 1) {
                currentTab = 1;
                meTab.setSelected(false);
                calendarTab.setSelected(false);
                indentTab.setSelected(false);
                communityTab.setSelected(true);
                showTab(1);
            }

        }
        if (v == indentTab) {
            if (currentTab != 2) {
                currentTab = 2;
                meTab.setSelected(false);
                calendarTab.setSelected(false);
                indentTab.setSelected(true);
                communityTab.setSelected(false);
                showTab(2);
            }
        }
        if (v == meTab) {
            if (currentTab != 3) {
                currentTab = 3;
                meTab.setSelected(true);
                calendarTab.setSelected(false);
                indentTab.setSelected(false);
                communityTab.setSelected(false);
                showTab(3);
            }
        }
    }

    private void showTab(int i) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Every created fragment is hidden first so only the target ends up visible in the shared
        // container.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
            }
        }
        // First visit creates and adds the fragment; later visits only show it, so a fragment's
        // state survives tab switches.
        if (fragments[i] == null) {
            switch (i) {
                case 0:
                    fragments[i] = new CalendarFragment();
                    break;
                case 1:
                    fragments[i] = new MessageFragment();
                    break;
                case 2:
                    fragments[i] = new IndentFragment();
                    break;
                case 3:
                    fragments[i] = new MeFragment();
                    break;
                default:
                    break;
            }
            fragmentTransaction.add(R.id.centerview_main_activity, fragments[i]);
        } else {
            fragmentTransaction.show(fragments[i]);
        }
        // commit schedules the transaction, which is carried out later on the main thread.
        fragmentTransaction.commit();
    }


    @Override
    protected void onStop() {
        // Unregistering here pairs with the registration in onResume, so no events arrive while
        // the screen is hidden.
        EMChatManager.getInstance().unregisterEventListener(this);
        DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
        sdkHelper.popActivity(this);

        super.onStop();
    }
}
