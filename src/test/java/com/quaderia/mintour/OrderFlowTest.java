package com.quaderia.mintour;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.GoogleMap;
import com.quaderia.mintour.ui.MapChatActivity;
import com.quaderia.mintour.ui.ShareLocationActivity;

import stubhost.Host;

/**
 * J16 to J21: the order workflow.
 */
public class OrderFlowTest extends AppTest {

    /** Taps the row of the order list (or any list) that shows the text. */
    static void tapRow(Host host, String text) {
        View v = host.find(text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        host.run(2000);
    }

    static void gps(Host host, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        host.run(2000);
    }

    public void xexplore() throws Exception {
        Host host = startLoggedIn();
        Host.print = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (host.dialog() != null) host.click("确定");
        host.click("订单");
        tapRow(host, "服务中");
        host.show();
        gps(host, 35.66, 139.70);
        host.show();
        MapChatActivity map = (MapChatActivity) host.top();
        java.lang.reflect.Field f = MapChatActivity.class.getDeclaredField("map");
        f.setAccessible(true);
        GoogleMap gm = (GoogleMap) f.get(map);
        System.out.println("markers " + gm.getMarkers().size() + " guide " + java.util.Arrays.toString(server.getGuidePosition()));
        gps(host, 35.67, 139.71);
        host.show();
        System.out.println("markers " + gm.getMarkers().size() + " guide " + java.util.Arrays.toString(server.getGuidePosition()));
        host.run(3000);
        host.show();
        for (com.google.android.gms.maps.model.Marker m : gm.getMarkers()) System.out.println("marker " + m.getPosition().latitude + "," + m.getPosition().longitude);
        slide(host);
        host.show();
        host.click("确定");
        System.out.println("state " + server.getSchedule(110));
        host.back();
        host.click("确定");
        host.click("评分");
        host.click("bt_select_price_activity_grade");
        host.click("确定");
        host.click("btn_select_kind_activity_grade");
        tapRow(host, "电器");
        tapRow(host, "食品");
        host.show();
        host.click("完成");
        host.click("btn_sumbit");
        System.out.println("eval " + server.getSchedule(110).opt("evaluation"));
        host.back();
        host.click("确定");
        host.run(2000);
        host.show();
    }

    /** A finger's tap on the view (lists and the calendar react to touches, not to clicks). */
    static void tap(Host host, String text) {
        View v = host.find(text);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.run(2000);
    }

    void push(org.json.JSONObject payload, Host host) {
        android.content.Intent intent = new android.content.Intent(cn.jpush.android.b.f.e);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(cn.jpush.android.b.f.w, payload.toString());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        host.run(2000);
    }

    @Test
    public void explore2() throws Exception {
        saveAccount(EMAIL, PASSWORD);
        Host host = Host.launch(6000);
        for (int i = 0; i < 20 && !(host.top() instanceof com.quaderia.mintour.ui.MainActivity); i++) host.run(1000);
        System.out.println("top " + host.top());
        Host.print = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (host.dialog() != null) host.click("确定");
        tap(host, "9\n已完成");
        host.show();
        host.back();
        tap(host, "4\n已完成");
        host.show();
        host.back();
        host.click("订单");
        tapRow(host, "赵强");
        host.click("申请开始服务(24)");
        host.back();
        tapRow(host, "李四");
        host.click("申请开始服务");
        System.out.println("state " + server.getSchedule(111).opt("order_status"));
        host.back();
        tapRow(host, "李四");
        System.out.println("extras " + host.top().getIntent().getExtras() + " " + host.top().getIntent().getExtras().keySet()+ " " + host.top().getIntent().getIntExtra("starus", -5) + " " + host.top().getIntent().getBooleanExtra("apply_enable", false));
        host.show();
        push(server.customerAnswersStart(111, false), host);
        host.show();
        host.click("重新申请");
        System.out.println("state " + server.getSchedule(111).opt("order_status"));
        host.click("联系客户");
        host.click("位置共享");
        gps(host, 34.70, 135.50);
        host.run(3000);
        ShareLocationActivity share = (ShareLocationActivity) host.top();
        java.lang.reflect.Field f = ShareLocationActivity.class.getDeclaredField("googleMap");
        f.setAccessible(true);
        GoogleMap gm = (GoogleMap) f.get(share);
        for (com.google.android.gms.maps.model.Marker m : gm.getMarkers()) System.out.println("marker " + m.getPosition().latitude + "," + m.getPosition().longitude);
        host.back();
        host.show();
    }

    static void slide(Host host) {
        View v = host.find("slider_view_activity_map");
        float d = v.getResources().getDisplayMetrics().density;
        float x = 10 * d, y = 10 * d;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x + 250 * d, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x + 250 * d, y, 0));
        host.run(1500);
    }
}
