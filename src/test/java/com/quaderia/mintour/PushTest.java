/*
 * Robolectric tests for push handling. Payloads from the test server are delivered as push
 * messages, then the tests check the posted notifications, where tapping them leads, today's
 * calendar cell, and what is kept in the PushMessage preferences while logged out. Network tests
 * set or clear the shadow ConnectivityManager's active network and broadcast the change, then
 * check MyApp's flag and the order list shown offline from a saved copy. The last test uses DSUtil
 * directly as a keyed store of lists.
 */
package com.quaderia.mintour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.quaderia.mintour.adapter.CalendarAdapter;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.logister.LoginActivity;
import com.quaderia.mintour.model.ImContact;
import com.quaderia.mintour.ui.CalendarBookedActivity;
import com.quaderia.mintour.ui.MainActivity;
import com.quaderia.mintour.ui.SettingsActivity;
import com.quaderia.mintour.ui.SplashActivity;
import com.quaderia.mintour.util.DSUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.jpush.android.b.f;
import stubhost.Host;

/**
 * J28 to J30: push messages, network state, offline list copies.
 */
public class PushTest extends AppTest {

    /**
     * Shared by the helpers for system services, broadcasts and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a payload as the push service does: its custom-message broadcast to the app's receiver. */
    private void push(JSONObject payload, Host host) {
        f.deliver(app, "", payload.toString());
        // After delivery the host runs for 2000, so notifications and screen updates are in place
        // before a test checks them.
        host.run(2000);
    }

    private List<Notification> notifications() {
        // Every notification recorded by the shadow NotificationManager of the test application.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification notification(String text) {
        // Picks a notification by exact content text and fails with that text as the message when
        // none matches, so a test with several notifications does not rely on their order.
        for (Notification n : notifications()) if (text.equals(shadowOf(n).getContentText().toString())) return n;
        throw new AssertionError(text);
    }

    /** Today's cell of the month the calendar shows. */
    private static String todayCell(Host host) {
        // Only the month page the ViewFlipper currently shows is read. Today's adapter position is
        // shifted by the first visible position because getChildAt indexes only views on screen.
        // Example: position 17 with first visible 0 reads child 17.
        GridView grid = (GridView) ((ViewFlipper) host.find("vf_fragment_calendar")).getCurrentView();
        int position = ((CalendarAdapter) grid.getAdapter()).getPosition(new Date());
        return ((TextView) grid.getChildAt(position - grid.getFirstVisiblePosition())).getText().toString();
    }

    @Test
    public void reservationWhileLoggedInNotifiesOpensOrderAndMarksCalendar() throws Exception {
        // Cancelling order 111 first makes today's cell start as available, so the booking push
        // has a state to change.
        server.customerCancels(111);
        Host host = startLoggedIn();
        assertTrue(todayCell(host).endsWith("可预约"));

        push(server.customerBooks(111, 55, "东京"), host);

        Notification n = notifications().get(0);
        assertEquals("您有档期被预约", shadowOf(n).getContentText());
        // The booking turns today's cell to booked, and tapping the notification opens the booked
        // order with its place.
        assertTrue(todayCell(host).endsWith("已预约"));
        host.tap(n);
        assertEquals(CalendarBookedActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("东京"));
    }

    @Test
    public void twoNotificationsOpenTheirOwnOrders() throws Exception {
        Host host = startLoggedIn();
        host.click("确定");
        push(server.customerBooks(114, 55, "京都"), host);
        push(server.customerAnswersStart(109, false), host);
        // Two pushes for different orders must give two notifications.
        assertEquals(2, notifications().size());

        host.tap(notification("您有档期被预约"));
        // Each notification must open only its own order: the other order's customer must be
        // absent from the texts.
        assertTrue(host.texts().toString(), host.texts().contains("张三") && !host.texts().contains("赵强"));
        host.back();
        host.tap(notification("用户拒绝开始"));
        assertTrue(host.texts().toString(), host.texts().contains("赵强") && !host.texts().contains("张三"));
    }

    @Test
    public void reservationWhileLoggedOutIsKeptAndOpensAfterLogin() throws Exception {
        Host host = Host.launch(6000);
        push(server.customerBooks(112, 56, "京都"), host);

        // While logged out, the notification's intent targets SplashActivity, and the order id is
        // kept together with option 1 for this booking.
        Intent target = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());
        SharedPreferences kept = app.getSharedPreferences("PushMessage", Context.MODE_PRIVATE);
        assertEquals(112, kept.getInt("Order_id", 0));
        assertEquals(1, kept.getInt("option", 0));
        login(host);
        assertEquals(CalendarBookedActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("京都"));
        // Once the kept message has been opened after login, haveMessage reads false.
        assertFalse(kept.getBoolean("haveMessage", false));
    }

    private static void login(Host host) {
        host.type("et_account_activity_login", EMAIL);
        host.type("et_pass_activity_login", PASSWORD);
        host.click("bt_fragment_login");
        // The run of 3000 covers the login request before the agreement check that follows.
        host.run(3000);
        // once the agreement was shown in this process, a login first asks to accept its newer version
        if (host.top() instanceof LoginActivity) host.click("确定");
        host.run(2000);
    }

    @Test
    public void onlyTheLatestMessageIsKeptAndACancelIsShownAfterLogin() throws Exception {
        Host host = Host.launch(6000);
        push(server.customerBooks(112, 56, "京都"), host);
        push(server.customerCancels(111), host);

        // After a booking and then a cancel, option reads 2, so the later message replaced the
        // earlier one. After login the main screen shows the cancel message instead of opening an
        // order.
        assertEquals(2, app.getSharedPreferences("PushMessage", Context.MODE_PRIVATE).getInt("option", 0));
        login(host);
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("客户取消了预约"));
    }

    @Test
    public void cancelWhileRunningReachesMainScreenWithItsMessage() throws Exception {
        Host host = startLoggedIn();
        push(server.customerCancels(111), host);

        Notification n = notifications().get(0);
        assertEquals("您有档期被取消预约", shadowOf(n).getContentText());
        // The cancel puts today's cell back to available, and tapping the notification leads to
        // the main screen with its message.
        assertTrue(todayCell(host).endsWith("可预约"));
        host.tap(n);
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("客户取消了预约"));
    }

    @Test
    public void notificationSwitchOffPostsNone() throws Exception {
        Host host = startLoggedIn();
        host.click("确定");
        // Settings are started directly from the top activity rather than through the Me tab.
        host.top().startActivity(new Intent(app, SettingsActivity.class));
        host.run(1500);
        host.click("iv_toggle_activity_settings");
        assertFalse(MyApp.getInstance().isNotificationEnabled());
        assertFalse(app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("ReceiveNotify", true));

        host.back();
        push(server.customerCancels(111), host);
        assertTrue(todayCell(host).endsWith("可预约"));
        // With the switch off, the push still updates the calendar cell but posts no notification.
        assertTrue(notifications().isEmpty());
    }

    private void network(boolean on, Host host) {
        // on makes a connected Wi-Fi NetworkInfo the active one, and off sets none. The
        // CONNECTIVITY_ACTION broadcast below lets the app notice the change, and the short run
        // lets it handle it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(200);
    }

    @Test
    public void offlineRequestFailsAtOnceAndOnlineAgainRestoresTheFlag() {
        Host host = startLoggedIn();
        network(false, host);
        assertFalse(MyApp.getInstance().isNetworkConnected());
        // With no network, opening orders fails at once with the no-network toast.
        host.click("订单");
        assertEquals("获取订单信息失败：无网络！", ShadowToast.getTextOfLatestToast());

        network(true, host);
        // Restoring the network and broadcasting again sets MyApp's connected flag back to true.
        assertTrue(MyApp.getInstance().isNetworkConnected());
    }

    @Test
    public void ordersSavedOnOneStartAreShownOnTheNextOffline() {
        Host host = startLoggedIn();
        host.click("确定");
        host.click("订单");
        // The order texts seen online are kept to compare with the offline list after a restart.
        List<String> online = host.texts();
        host.back();
        host.back();
        // Two backs close the main screen, leaving no activity before the second start.
        assertNull(host.top());

        host = startLoggedIn();
        network(false, host);
        host.click("订单");
        // Offline, the same texts must come back, so the list saved on the first start is what the
        // second start shows.
        assertEquals(online, host.texts());
    }

    @Test
    public void storeRoundTripsOverwritesAndDeletes() {
        DSUtil<ArrayList<ImContact>> store = new DSUtil<>(app);
        ArrayList<ImContact> list = new ArrayList<>();
        ImContact contact = new ImContact();
        contact.setImUserId("cust55");
        contact.setNickName("张三");
        list.add(contact);
        // put returns true when stored, and get under the same key gives the list back with its
        // contact.
        assertTrue(store.put("k", list));
        assertEquals("张三", store.get("k").get(0).getNickName());

        // Putting the grown list under the same key replaces the stored one, which then has 2
        // entries. An unknown key gives null, and so does a deleted one.
        list.add(new ImContact());
        assertTrue(store.put("k", list));
        assertEquals(2, store.get("k").size());
        assertNull(store.get("other"));
        store.delete("k");
        assertNull(store.get("k"));
    }
}
