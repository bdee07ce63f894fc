/*
 * Robolectric tests that drive the guide's order screens through a Host and check both what the
 * screens show and what the test server records. Every test begins with orders(), which marks the
 * agreement read, logs in and opens the order list. A screen is then reached either by tapping a
 * row or by starting it with the extras its caller would pass. Anything that waits on the server
 * polls with until, and each assertion follows that wait. Location tests call grantLocation before
 * the map screen starts, and the reflection helper reads private fields of maps, pickers and
 * sliders.
 */
package com.quaderia.mintour;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.ui.CalendarBookedActivity;
import com.quaderia.mintour.ui.CalendarFinishActivity;
import com.quaderia.mintour.ui.GradeActivity;
import com.quaderia.mintour.ui.MainActivity;
import com.quaderia.mintour.ui.MapChatActivity;
import com.quaderia.mintour.ui.OrderFinishActivity;
import com.quaderia.mintour.ui.ShareLocationActivity;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.b.f;
import stubhost.Host;

/**
 * J16 to J21: booked order, service in progress, finished service, grading, finished order
 * detail, shared location.
 */
public class OrderFlowTest extends AppTest {

    /**
     * The Robolectric application, used for permission grants, the shadow location manager, sent
     * broadcasts and delivered payloads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets time pass until the condition holds: the server answers in real time, however busy the machine. */
    private static void until(Host host, BooleanSupplier done) {
        // At most 150 rounds, each advancing the host by 100 and sleeping 50 ms of real time, so
        // the real wait is about 7.5 s. The condition is checked before every round. On timeout
        // the method just returns, so the caller's following assertion is what fails.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            host.run(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than swallowing it; the loop still goes on.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void until(Host host, String text) {
        // Matches a whole entry of host.texts(), not a substring inside one.
        until(host, () -> host.texts().contains(text));
    }

    /** The logged-in guide, who has read the agreement, on the order list. */
    private static Host orders() {
        // commit writes synchronously, so the edition is stored before startLoggedIn launches the
        // app.
        RuntimeEnvironment.getApplication().getSharedPreferences("protocol", 0).edit().putInt("edition", 1000).commit();
        Host host = startLoggedIn();
        host.click("订单");
        // The customer's name on a row shows the list has arrived from the server.
        until(host, "李四");
        return host;
    }

    /** The user taps an order of the list; its screen shows once the order is loaded. */
    private static void tapOrder(Host host, String row, String loaded) {
        host.click(row);
        // The top must also have left MainActivity, because the awaited text may already appear on
        // the list row itself and would end the wait too early.
        until(host, () -> !(host.top() instanceof MainActivity) && host.texts().contains(loaded));
    }

    /** A screen opened the way its caller opens it. */
    private static void open(Host host, Class<?> screen, String key, int orderId, String loaded) {
        // The extra is an int, and the wait needs an exact class match, not a subclass.
        host.top().startActivity(new Intent(host.top(), screen).putExtra(key, orderId));
        until(host, () -> host.top().getClass() == screen && host.texts().contains(loaded));
    }

    /** The app targets API 22: its location permission is granted when it is installed. */
    private void grantLocation() {
        // Must run before the screen starts, since the screen checks the permission when it opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Simulates a fix stamped with the current time, then waits until the server has the guide's
     * position. Only the latitude is compared within 1e-4, so a fix that changes only the
     * longitude ends the wait at once.
     */
    private void gps(Host host, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        until(host, () -> {
            double[] reported = server.getGuidePosition();
            return reported != null && Math.abs(reported[0] - lat) < 1e-4;
        });
    }

    /** The push service hands the backend's refusal to the app's receiver. */
    private void push(JSONObject payload, Host host) {
        // The refusal text is what ends the wait, so this helper only suits payloads that make the
        // app show it.
        f.deliver(app, "", payload.toString());
        until(host, "对方拒绝开始服务！");
    }

    /**
     * Sends one DOWN, one MOVE to the end point and one UP there, 100 ms apart and sharing the
     * same down time, with no meta state.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The finger slides the slider's knob to its end. */
    private static void slide(Host host) {
        View v = host.find("slider_view_activity_map");
        // 250 dp converted to pixels at y 0; at density 1.5 the touch lands at x 375.
        host.touch(v, (int) (250 * v.getResources().getDisplayMetrics().density), 0);
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so an inherited field is not
            // found and the lookup fails.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    private static void assertMarkers(Host host, GoogleMap map, double[]... positions) {
        // Markers can lag behind the fix, so the wait requires both the right count and the first
        // marker at its new latitude before the position checks run.
        until(host, () -> map.getMarkers().size() == positions.length
                && Math.abs(map.getMarkers().get(0).getPosition().latitude - positions[0][0]) < 1e-4);
        List<Marker> markers = map.getMarkers();
        assertEquals(positions.length, markers.size());
        // Order matters: the first position is the guide's, the second the customer's.
        for (int i = 0; i < positions.length; i++) {
            assertEquals(positions[i][0], markers.get(i).getPosition().latitude, 1e-4);
            assertEquals(positions[i][1], markers.get(i).getPosition().longitude, 1e-4);
        }
    }

    private static String day(LocalDate d) {
        // Month and day are not zero-padded, so the fifth of March gives "3月5日".
        return d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    private static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last broadcast the app sent to the calendar. */
    private Intent calendarBroadcast() {
        // Walks from the newest intent backwards, so the most recent calendar broadcast wins;
        // returns null if none has that action.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.quaderia.mintour.ui.fragment.CalendarFragment".equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    private static TextView button(Host host, String id) {
        // The cast holds for buttons, since Button extends TextView.
        return (TextView) host.find(id);
    }

    /**
     * The order time is built with LocalDate's ISO form, four days back, followed by a fixed clock
     * time. Applying must move order 111 to status 2 on the server and leave the button disabled
     * with the waiting label.
     */
    @Test
    public void bookedOrderShowsCustomerAppliesOnItsDayAndStaysWaiting() {
        Host host = orders();
        tapOrder(host, "李四", day(LocalDate.now()));
        assertEquals(CalendarBookedActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("李四") && texts.contains(day(LocalDate.now()))
                && texts.contains("下单时间：" + LocalDate.now().minusDays(4) + " 10:15:00") && texts.contains("大阪"));

        host.click("申请开始服务");
        until(host, () -> server.getSchedule(111).optInt("order_status") == 2);
        assertEquals(2, server.getSchedule(111).optInt("order_status"));
        assertEquals("等待对方回应...", button(host, "start_calendar_booked").getText().toString());
        assertFalse(button(host, "start_calendar_booked").isEnabled());

        // opened again from the list while the customer has not answered: still waiting
        host.back();
        tapOrder(host, "李四", day(LocalDate.now()));
        assertEquals("等待对方回应...", button(host, "start_calendar_booked").getText().toString());
        assertFalse(button(host, "start_calendar_booked").isEnabled());

        // The chat title carries both the customer's name and the account id.
        host.click("联系客户");
        assertEquals(ChatActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("与 李四 聊天（cust56）"));
    }

    /**
     * Order 113 falls two days ahead, so the apply is refused locally with a toast. Server status
     * stays 1 and the button stays enabled.
     */
    @Test
    public void applyingOnAnotherDayIsRefused() {
        Host host = orders();
        tapOrder(host, "王芳", day(LocalDate.now().plusDays(2)));
        assertEquals(day(LocalDate.now().plusDays(2)), ((TextView) host.find("tv_booked_time")).getText().toString());
        host.click("申请开始服务(2)");
        assertEquals("只能申请开始当天的服务！", toast());
        assertEquals(1, server.getSchedule(113).optInt("order_status"));
        assertTrue(button(host, "start_calendar_booked").isEnabled());
    }

    /**
     * The first refusal is answered by applying again, which puts status 2 back. The second is
     * answered with cancel, which leaves status 3 and restores the enabled button.
     */
    @Test
    public void refusedStartShowsDialogToApplyAgainOrGiveUp() {
        Host host = orders();
        tapOrder(host, "李四", day(LocalDate.now()));
        host.click("申请开始服务");
        until(host, () -> server.getSchedule(111).optInt("order_status") == 2);

        push(server.customerAnswersStart(111, false), host);
        assertTrue(host.texts().contains("对方拒绝开始服务！"));
        host.click("重新申请");
        until(host, () -> server.getSchedule(111).optInt("order_status") == 2);
        assertEquals(2, server.getSchedule(111).optInt("order_status"));
        assertFalse(button(host, "start_calendar_booked").isEnabled());

        push(server.customerAnswersStart(111, false), host);
        host.click("取消");
        assertEquals(3, server.getSchedule(111).optInt("order_status"));
        assertEquals("申请开始服务", button(host, "start_calendar_booked").getText().toString());
        assertTrue(button(host, "start_calendar_booked").isEnabled());
    }

    /**
     * Order 110 is already in service, so the booked screen passes straight on to the map. The
     * calendar is told it has started on yesterday's date.
     */
    @Test
    public void bookedScreenForwardsAnOrderAlreadyInServiceToTheMap() {
        Host host = orders();
        host.top().startActivity(new Intent(host.top(), CalendarBookedActivity.class).putExtra("order_id", 110));
        until(host, () -> host.top() instanceof MapChatActivity);
        assertEquals(MapChatActivity.class, host.top().getClass());
        Intent told = calendarBroadcast();
        assertEquals("HadStart", told.getStringExtra("OrderState"));
        assertEquals(LocalDate.now().minusDays(1).toString(), told.getStringExtra("date"));
    }

    @Test
    public void serviceMapShowsBothMarkersAndSlidingFinishesTheService() {
        grantLocation();
        // Set before the list loads, so the map finds the customer there from the start.
        server.setCustomerPosition(55, 35.70, 139.80);
        Host host = orders();
        tapOrder(host, "服务中", "张三");
        assertEquals(MapChatActivity.class, host.top().getClass());

        gps(host, 35.66, 139.70);
        GoogleMap map = (GoogleMap) field(host.top(), "map");
        assertMarkers(host, map, new double[]{35.66, 139.70}, new double[]{35.70, 139.80});
        assertArrayEquals(new double[]{35.66, 139.70}, server.getGuidePosition(), 1e-4);
        // The timer reads hours, then two-digit minutes and seconds.
        assertTrue(((TextView) host.find("tv_service_time_tip_activity_map")).getText().toString().matches("\\d+小时\\d\\d分钟\\d\\d秒"));
        gps(host, 35.67, 139.71);
        assertMarkers(host, map, new double[]{35.67, 139.71}, new double[]{35.70, 139.80});

        // offline the finish fails and the slider comes back for another try
        MyApp.getInstance().setNetworkConnected(false);
        slide(host);
        host.click("确定");
        until(host, () -> "结束服务失败！请重试！".equals(toast()));
        assertEquals("结束服务失败！请重试！", toast());
        assertEquals(4, server.getSchedule(110).optInt("order_status"));
        MyApp.getInstance().setNetworkConnected(true);
        slide(host);
        assertTrue(host.texts().contains("确认结束服务？"));
        host.click("确定");
        until(host, () -> host.top() instanceof CalendarFinishActivity && host.texts().contains("RMB 380.0"));

        assertEquals(5, server.getSchedule(110).optInt("order_status"));
        assertEquals(CalendarFinishActivity.class, host.top().getClass());
        assertTrue(host.texts().contains(day(LocalDate.now().minusDays(1))));
        assertTrue(host.texts().contains("RMB 380.0"));
        Intent told = calendarBroadcast();
        assertEquals("HadFinished", told.getStringExtra("OrderState"));
        assertEquals(LocalDate.now().minusDays(1).toString(), told.getStringExtra("date"));
    }

    /** "17小时45分钟28秒" on the map, "1天16时45分30秒" on the finish screen, in seconds. */
    private static long seconds(Host host, String id) {
        String shown = ((TextView) host.find(id)).getText().toString();
        // 小 and 钟 are optional and the day group is too, so both formats match. For "1天16时45分30秒":
        // 86400 + 16·3600 + 45·60 + 30 = 146730. For "17小时45分钟28秒": 61200 + 2700 + 28 = 63928.
        Matcher m = Pattern.compile("(?:(\\d+)天)?(\\d+)小?时(\\d+)分钟?(\\d+)秒").matcher(shown);
        assertTrue(shown, m.matches());
        return (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * 86400)
                + Long.parseLong(m.group(2)) * 3600 + Long.parseLong(m.group(3)) * 60 + Long.parseLong(m.group(4));
    }

    /**
     * Lets time run before reading the map timer. The finished duration may differ from that
     * reading by at most 60 s, which covers the time spent finishing.
     */
    @Test
    public void mapTimerAgreesWithTheFinishedDurationAfterALongService() {
        grantLocation();
        Host host = orders();
        tapOrder(host, "服务中", "张三");
        gps(host, 35.66, 139.70);
        host.run(1500);
        long onMap = seconds(host, "tv_service_time_tip_activity_map");
        slide(host);
        host.click("确定");
        until(host, () -> host.top() instanceof CalendarFinishActivity && host.texts().contains("RMB 380.0"));
        assertEquals(seconds(host, "tv_service_time_finish"), onMap, 60);
    }

    /**
     * Order 105's hours are zero-padded. The expected value only comes out if the subtraction
     * borrows across seconds, minutes and hours.
     */
    @Test
    public void durationBorrowsSecondsThenMinutesThenHours() {
        Host host = orders();
        open(host, OrderFinishActivity.class, "order_id", 105, "RMB 400.0");
        assertEquals("00时59分40秒", ((TextView) host.find("tv_service_time_finish")).getText().toString());
    }

    @Test
    public void finishedServiceInsistsOnGradingThenGradesAndGoesHome() {
        Host host = orders();
        Order order = new Order();
        order.setId(106);
        // The Order carries only its id; the screen is given the id a second time as an int extra.
        host.top().startActivity(new Intent(host.top(), CalendarFinishActivity.class).putExtra("order", order).putExtra("order_id", 106));
        until(host, "RMB 320.0");
        assertTrue(host.texts().toString(), host.texts().contains("07时45分00秒") && host.texts().contains("RMB 320.0"));
        // Leaving before grading brings up the reminder dialog instead of closing.
        host.back();
        assertTrue(host.texts().contains("服务已结束，请对客户进行评分"));
        host.click("确定");

        host.click("评分");
        until(host, () -> host.find("bt_select_price_activity_grade").isEnabled());
        assertEquals(GradeActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("李四"));
        ((RatingBar) host.find("ratingbar_activity_grade")).setRating(0);
        host.click("btn_sumbit");
        assertTrue(host.texts().contains("您还没选择商品价格!"));
        host.click("确定");

        // the amount: the picker turned one step down from its middle
        host.click("bt_select_price_activity_grade");
        View picker = host.find("pv_price_dialog");
        // With a picker 330 px high: 330 / 5.5 = 60, / 1.2 = 50, times 2 is 100, plus 1 gives a
        // 101 px downward drag.
        drag(picker, 100, 100, 100, 100 + picker.getHeight() / 5.5f / 1.2f * 2 + 1);
        // Waits until the picker's scrollTask field is cleared before confirming.
        until(host, () -> field(picker, "scrollTask") == null);
        host.click("确定");
        assertEquals("已选择", button(host, "bt_select_price_activity_grade").getText().toString());
        host.click("btn_sumbit");
        assertTrue(host.texts().contains("您还没选择商品类型!"));
        host.click("确定");

        host.click("btn_select_kind_activity_grade");
        until(host, "电器");
        // Two kinds are picked; the server keeps them in tap order.
        host.click("电器");
        host.click("食品");
        host.click("完成");
        assertEquals("已选择", button(host, "btn_select_kind_activity_grade").getText().toString());
        host.click("btn_sumbit");
        until(host, () -> host.top() instanceof CalendarFinishActivity);

        assertEquals("提交评分成功", toast());
        JSONObject evaluation = server.getSchedule(106).optJSONObject("evaluation");
        assertEquals(1, evaluation.optInt("score"));
        assertEquals("1000-5000元", evaluation.optString("consumption_amount"));
        assertEquals("[\"电器\",\"食品\"]", evaluation.optJSONArray("goods_type_list").toString());
        assertEquals(CalendarFinishActivity.class, host.top().getClass());
        // Once graded, the grade button is gone from the finish screen.
        assertFalse(host.texts().contains("评分"));
        host.back();
        // Confirming the leave dialog returns to MainActivity.
        host.click("确定");
        until(host, () -> host.top() instanceof MainActivity);
        assertEquals(MainActivity.class, host.top().getClass());
    }

    /**
     * Before payment the screen offers chat; the two backs close the chat and then the finish
     * screen. After the customer pays, the reopened screen shows the paid state and no contact
     * button.
     */
    @Test
    public void finishedOrderOffersChatOnlyUntilPaid() {
        Host host = orders();
        open(host, OrderFinishActivity.class, "order_id", 106, "RMB 320.0");
        assertFalse(host.texts().contains("已支付"));
        host.click("联系客户");
        assertEquals(ChatActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("与 李四 聊天（cust56）"));
        host.back();
        host.back();

        server.customerPays(106);
        open(host, OrderFinishActivity.class, "order_id", 106, "已支付");
        assertTrue(host.texts().contains("已支付"));
        assertFalse(host.texts().contains("联系客户"));
    }

    /**
     * The guide's marker follows the simulated fix, and the second marker is expected at the
     * customer's fixed position. Ending the share asks first, then returns to the chat.
     */
    @Test
    public void chatSharesLocationWithTheCustomerUntilEnded() {
        grantLocation();
        Host host = orders();
        tapOrder(host, "李四", day(LocalDate.now()));
        host.click("联系客户");
        host.click("位置共享");
        assertEquals(ShareLocationActivity.class, host.top().getClass());
        gps(host, 34.70, 135.50);
        assertMarkers(host, (GoogleMap) field(host.top(), "googleMap"), new double[]{34.70, 135.50}, new double[]{34.7025, 135.4959});
        assertArrayEquals(new double[]{34.70, 135.50}, server.getGuidePosition(), 1e-4);

        host.click("结束");
        assertTrue(host.texts().contains("是否结束位置共享？"));
        host.click("结束共享");
        assertEquals(ChatActivity.class, host.top().getClass());
    }

    /**
     * After the map closes and time passes, the slider's handler must hold no pending messages
     * with what 1.
     */
    @Test
    public void theSliderStopsShiningWhenTheMapCloses() {
        Host host = orders();
        tapOrder(host, "服务中", "张三");
        View slider = host.find("slider_view_activity_map");
        host.top().finish();
        host.run(1000);
        assertFalse(((Handler) field(slider, "handler")).hasMessages(1));
    }

    /**
     * A 10 px move followed by CANCEL instead of UP must still settle the picker. The offset
     * returns to zero, and the listener receives the item at selectedIndex.
     */
    @Test
    public void aPickerDragCancelledByItsParentStillSnapsAndSelects() {
        Host host = orders();
        host.top().startActivity(new Intent(host.top(), GradeActivity.class).putExtra("customer_id", 56).putExtra("schedule_id", 106));
        until(host, () -> host.top() instanceof GradeActivity && host.find("bt_select_price_activity_grade").isEnabled());
        host.click("bt_select_price_activity_grade");
        View picker = host.find("pv_price_dialog");
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 110, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_CANCEL, 100, 110, 0));
        Object listener = field(picker, "listener");
        until(host, () -> field(listener, "item") != null);
        // The Object from field() is unboxed by the casts, so the offset must be a Float and
        // selectedIndex an Integer.
        assertEquals(0f, (float) field(picker, "offset"), 0f);
        assertEquals(((List<?>) field(picker, "items")).get((int) field(picker, "selectedIndex")), field(listener, "item"));
    }

    /**
     * The same drag as in grading, but the cancel button discards the choice, so submitting still
     * reports no price.
     */
    @Test
    public void aCancelledPriceIsNotTaken() {
        Host host = orders();
        open(host, GradeActivity.class, "schedule_id", 106, "选择消费金额");
        until(host, () -> host.find("bt_select_price_activity_grade").isEnabled());
        host.click("bt_select_price_activity_grade");
        View picker = host.find("pv_price_dialog");
        drag(picker, 100, 100, 100, 100 + picker.getHeight() / 5.5f / 1.2f * 2 + 1);
        until(host, () -> field(picker, "scrollTask") == null);
        host.click("取消");
        host.click("btn_sumbit");
        assertTrue(host.texts().contains("您还没选择商品价格!"));
    }

    @Test
    public void aFailedApplyGivesTheButtonBack() {
        Host host = orders();
        tapOrder(host, "李四", day(LocalDate.now()));
        // Reset comes after the booked screen has loaded, so only the apply request meets the
        // refusal. The button must come back enabled with its original label.
        server.reset(); // the session is gone: the server refuses the apply
        host.click("申请开始服务");
        until(host, () -> button(host, "start_calendar_booked").isEnabled());
        assertEquals("申请开始服务失败！请重试！", toast());
        assertEquals("申请开始服务", button(host, "start_calendar_booked").getText().toString());
        assertTrue(button(host, "start_calendar_booked").isEnabled());
    }
}
