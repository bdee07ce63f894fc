/*
 * Drives the logged-in app through its main screen with a Host that plays taps, swipes, pulls and
 * time, and checks both the screens and the GuideServer's stored records. Each test calls start(),
 * which logs in and confirms any dialog that follows, and leaves the app on the calendar tab. The
 * calendar helpers read the current month page from the ViewFlipper's GridView and its
 * CalendarAdapter, so a position they return holds only until the next swipe or reload. Expected
 * ids, names and states come from the server's seed, which reset() restores before each test.
 */
package com.quaderia.mintour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.quaderia.mintour.adapter.CalendarAdapter;
import com.quaderia.mintour.adapter.OrderAdapter;
import com.quaderia.mintour.adapter.TalkAdapter;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.model.Talk;
import com.quaderia.mintour.ui.CalendarBookedActivity;
import com.quaderia.mintour.ui.MainActivity;
import com.quaderia.mintour.ui.MapChatActivity;
import com.quaderia.mintour.ui.OrderFinishActivity;
import com.quaderia.mintour.ui.PictureLookActivity;
import com.quaderia.mintour.ui.PlaceListActivity;
import com.quaderia.mintour.ui.PublishTalkActivity;
import com.quaderia.mintour.ui.fragment.CalendarFragment;
import com.quaderia.mintour.ui.fragment.IndentFragment;
import com.quaderia.mintour.ui.fragment.MeFragment;
import com.quaderia.mintour.ui.fragment.MessageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubhost.Host;

/** J6 to J15: the main screen's tabs, the calendar and its schedules, orders, contacts and talks. */
public class MainScreenTest extends AppTest {

    /**
     * The label shown under a day's number for each state code 0 to 5; seeded[d + 3] indexes into
     * it.
     */
    private static final String[] STATES = {"可预约", "已预约", "待开始", "被拒绝", "服务中", "已完成"};

    @Test
    public void tabsSwitchAndBackTwiceExits() {
        Host host = start();
        // Tabs are clicked in this order. shown and titles line up with them by index, and the
        // calendar tab's title is this month's header.
        String[] tabs = {"tab_community_main_activity", "tab_indent_main_activity", "tab_me_main_activity", "tab_calendar_main_activity"};
        Class<?>[] shown = {MessageFragment.class, IndentFragment.class, MeFragment.class, CalendarFragment.class};
        String[] titles = {"通讯", "订单", "我", title(Calendar.getInstance())};
        for (int i = 0; i < tabs.length; i++) {
            host.click(tabs[i]);
            for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
                // Exactly the fragment of the clicked tab must be visible, and a failure message
                // names the fragment that broke this.
                assertEquals(f.getClass().getSimpleName(), f.getClass() == shown[i], f.isVisible());
            }
            assertTrue(host.texts().contains(titles[i]));
        }
        Activity main = host.top();
        // The first back only shows a toast. The second finishes the activity and leaves no
        // activity on top.
        host.back();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        host.back();
        assertTrue(main.isFinishing());
        assertNull(host.top());
    }

    @Test
    public void calendarShowsTheSeededStatesOfThisAndNextMonth() {
        Host host = start();
        // the seed's days around today: refused, waiting, in service, booked (today), open, booked, open
        int[] seeded = {3, 2, 4, 1, 0, 1, 0};
        for (int d = -3; d <= 3; d++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, d);
            int position = page(host).getPosition(day.getTime());
            // A day not on this month's page has a negative position and is skipped, which happens
            // near the start and end of a month.
            if (position >= 0) assertEquals(day.get(Calendar.DATE) + "\n" + STATES[seeded[d + 3]], dayText(host, position));
        }
        // Swiping up shows next month. From the seed, its 10th and 20th are booked, its 15th and
        // 25th are open, and its 11th shows only the number.
        swipe(host, true);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DATE, 1);
        next.add(Calendar.MONTH, 1);
        assertTrue(host.texts().contains(title(next)));
        int[] days = {10, 11, 15, 20, 25};
        // An empty mark means the cell shows the day number alone.
        String[] marks = {"\n已预约", "", "\n可预约", "\n已预约", "\n可预约"};
        for (int i = 0; i < days.length; i++) {
            next.set(Calendar.DATE, days[i]);
            assertEquals(days[i] + marks[i], dayText(host, page(host).getPosition(next.getTime())));
        }
        // Swiping down comes back, and the title is this month's again.
        swipe(host, false);
        assertTrue(host.texts().contains(title(Calendar.getInstance())));
    }

    @Test
    public void openingAFreeDayAddsSchedulesAndCancellingDeletesThem() throws Exception {
        Host host = start();
        // the last free day of this month's page: often one of next month's first days
        int position = findFreeDay(host, true);
        // The Date is kept because the page is rebuilt after returning, and the position is looked
        // up again from it.
        Date date = page(host).getDate(position);
        tapDay(host, position);
        assertEquals(PlaceListActivity.class, host.top().getClass());
        host.click("东京");
        host.click("京都");
        // One increase sets 2 days, so two schedules are created, id and id + 1, both checked
        // below.
        host.click("bn_increase");
        assertEquals("2", ((TextView) host.find("txt_days_num")).getText().toString());
        host.click("安排档期");
        // Gives the request time to reach the server and the screen time to return to the main
        // activity.
        host.run(3000);
        assertEquals(MainActivity.class, host.top().getClass());
        position = page(host).getPosition(date);
        // A day that has just been scheduled shows as open for booking.
        assertTrue(dayText(host, position).endsWith("\n可预约"));
        int id = page(host).getOrder(position).getId();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        JSONObject first = server.getSchedule(id);
        assertEquals(ymd.format(date), first.getString("schedule_date"));
        assertEquals("[\"东京\",\"京都\"]", first.getJSONArray("schedule_areas").toString());
        // The second schedule is dated the following day, since 86400000 ms is one day.
        assertEquals(ymd.format(new Date(date.getTime() + 86400000L)), server.getSchedule(id + 1).getString("schedule_date"));

        tapDay(host, position);
        assertEquals(PlaceListActivity.class, host.top().getClass());
        // On an already scheduled open day, the place list's button cancels the schedule. Only the
        // first id is checked on the server.
        host.click("button_activity_place_list");
        host.run(3000);
        assertEquals(MainActivity.class, host.top().getClass());
        assertNull(server.getSchedule(id));
        // The cancelled day shows its number alone again, and Date.getDate() is the day of the
        // month.
        assertEquals(String.valueOf(page(host).getDate(position).getDate()), dayText(host, position));
    }

    @Test
    public void aPastDayNoAreaAndAnOverlapAreRefused() {
        Host host = start();
        swipe(host, true);
        Calendar ninth = Calendar.getInstance();
        ninth.set(Calendar.DATE, 1);
        ninth.add(Calendar.MONTH, 1);
        // The 9th of next month, one day before that month's seeded booking on the 10th.
        ninth.set(Calendar.DATE, 9);
        int position = page(host).getPosition(ninth.getTime());
        tapDay(host, position);
        // With no area chosen, the app shows a toast and stays on the place list without a
        // request.
        host.click("安排档期");
        assertEquals("请选择档期！", ShadowToast.getTextOfLatestToast());
        assertEquals(PlaceListActivity.class, host.top().getClass());
        // two days from the 9th run into the 10th, which is booked
        host.click("东京");
        host.click("bn_increase");
        host.click("安排档期");
        host.run(3000);
        assertEquals("安排档期失败，请检查是否有冲突档期", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, host.top().getClass());
        // No schedule 119 was stored, and the 9th still shows only its number.
        assertNull(server.getSchedule(119));
        assertEquals("9", dayText(host, position));
        swipe(host, false);
        // findFreeDay(false) returns the first free day before today, which the app refuses to
        // open, showing a toast and staying on main.
        tapDay(host, findFreeDay(host, false));
        assertEquals("今天前的日期不能安排档期", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void tappingABookedDayOpensTheScreenOfItsState() {
        Host host = start();
        for (int state = 1; state <= 5; state++) {
            // If this month's page has no day in this state, the previous month is searched, and
            // the swipe back afterwards lets the next state start from this month.
            boolean earlier = findState(host, state) < 0;
            if (earlier) swipe(host, false);
            int position = findState(host, state);
            int id = page(host).getOrder(position).getId();
            tapDay(host, position);
            // Checks the screen class and the order id, then finishes that screen.
            assertOpened(host, state, id);
            if (earlier) swipe(host, true);
        }
    }

    @Test
    public void orderListPagesRefreshesAndOpensEachState() throws Exception {
        Host host = start();
        host.click("tab_indent_main_activity");
        ListView list = (ListView) host.find("lv_fragment_indent");
        OrderAdapter orders = (OrderAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds ten orders in descending id order, as seeded.
        assertEquals(Arrays.asList(117, 115, 113, 111, 110, 109, 108, 106, 105, 104), ids(orders.getOrders()));
        IndentFragment fragment = fragment(host, IndentFragment.class);
        scrollToEnd(host, list, fragment);
        // Scrolling to the end loads the remaining three, 13 in all. A second scroll finds none,
        // keeps the count and says so.
        assertEquals(13, orders.getCount());
        assertEquals("加载完成", ShadowToast.getTextOfLatestToast());
        scrollToEnd(host, list, fragment);
        assertEquals(13, orders.getCount());
        assertEquals("没有更多", ShadowToast.getTextOfLatestToast());

        // each pull from the top reloads the first page
        server.customerBooks(112, 55, "东京");
        list.setSelection(0);
        host.run(500);
        pull(host, "srl_fragment_indent");
        assertEquals(Arrays.asList(117, 115, 113, 112, 111, 110, 109, 108, 106, 105), ids(orders.getOrders()));
        // Once the customer cancels, the next pull no longer lists 112.
        server.customerCancels(112);
        pull(host, "srl_fragment_indent");
        assertFalse(ids(orders.getOrders()).contains(112));

        // For each state 1 to 5, the first order in that state is clicked and must open its
        // screen. A state with no order on the list is skipped.
        for (int state = 1; state <= 5; state++) {
            for (int i = 0; i < orders.getCount(); i++) {
                Order order = orders.getOrders().get(i);
                if (order.getState() != state) continue;
                // A null view is passed, and the item listener receives position i and id i.
                list.performItemClick(null, i, i);
                host.run(2000);
                assertOpened(host, state, order.getId());
                break;
            }
        }
    }

    @Test
    public void aLostSessionKeepsOrdersAndTalksAndSaysSo() throws Exception {
        Host host = start();
        host.click("tab_indent_main_activity");
        host.click("tab_me_main_activity");
        // After the reset the app's session no longer passes the server's check, as the toast
        // about the order refresh below shows.
        server.reset();
        host.click("删除");
        host.click("确定");
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        // The failed delete leaves talk 208 first both on screen and on the server.
        assertEquals(208, talkIds(host).get(0).intValue());
        assertEquals(208, server.getTalks().getJSONObject(0).getInt("talk_id"));
        host.click("tab_indent_main_activity");
        pull(host, "srl_fragment_indent");
        assertEquals("获取订单信息失败：session校验失败,请重新登录！", ShadowToast.getTextOfLatestToast());
        // The orders stay listed: the count minus the one extra row of the wrapping adapter is
        // still ten.
        assertEquals(10, ((ListView) host.find("lv_fragment_indent")).getAdapter().getCount() - 1);
    }

    @Test
    public void contactsListTheServiceDeskAndTheCustomersAndOpenTheChat() throws Exception {
        Host host = start();
        host.click("tab_community_main_activity");
        List<String> texts = host.texts();
        // The service desk entry comes straight after the tab title, ahead of the customers.
        assertEquals("客服", texts.get(texts.indexOf("通讯") + 1));
        assertTrue(texts.containsAll(Arrays.asList("张三", "李四", "王芳", "赵强")));
        pull(host, "srl_fragment_community");
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        host.click("张三");
        assertEquals(ChatActivity.class, host.top().getClass());
        Intent chat = host.top().getIntent();
        // The chat starts with the customer's chat id, nickname and numeric id 55, from the seed.
        assertEquals("cust55", chat.getStringExtra("userId"));
        assertEquals("张三", chat.getStringExtra("nickname"));
        assertEquals(55, chat.getIntExtra("customer_id", 0));
    }

    @Test
    public void talksLoadNewestFirstPageOnAndShowTheirPhotos() throws Exception {
        Host host = start();
        host.click("tab_me_main_activity");
        // The first page holds six talks, newest id first.
        assertEquals(Arrays.asList(208, 207, 206, 205, 204, 203), talkIds(host));
        assertTrue(host.texts().containsAll(Arrays.asList("王导", "今天带客人逛了浅草寺和晴空塔，天气很好。")));
        // a photo opens the viewer on the talk's full-size pictures, at that photo
        host.click("imv2_item_talk_2");
        assertEquals(PictureLookActivity.class, host.top().getClass());
        JSONArray photos = server.getTalks().getJSONObject(0).getJSONArray("talk_image_list");
        assertEquals(Arrays.asList(photos.getJSONObject(0).getString("image"), photos.getJSONObject(1).getString("image")),
                host.top().getIntent().getStringArrayListExtra("uris"));
        assertEquals(1, ((ViewPager) host.find("vp_activity_picture_look")).getCurrentItem());
        host.back();

        ListView list = (ListView) host.find("lv_fragment_me");
        scrollToEnd(host, list, fragment(host, MeFragment.class));
        // Scrolling to the end adds the last two talks, 202 and 201.
        assertEquals(Arrays.asList(208, 207, 206, 205, 204, 203, 202, 201), talkIds(host));
        assertEquals("加载完成", ShadowToast.getTextOfLatestToast());
        scrollToEnd(host, list, fragment(host, MeFragment.class));
        assertEquals("没有更多", ShadowToast.getTextOfLatestToast());
        // a pull from the top starts again from the first page
        list.setSelection(0);
        host.run(500);
        pull(host, "srl_fragment_me");
        // The pull replaces the list with the six talks of the first page.
        assertEquals(Arrays.asList(208, 207, 206, 205, 204, 203), talkIds(host));
    }

    @Test
    public void aPublishedTalkWithTwoPhotosComesFirstAndItsLongTextExpands() throws Exception {
        Host host = start();
        host.click("tab_me_main_activity");
        // the gallery hands back a file
        host.click("发布照片");
        host.click("从手机相册选择");
        File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), Color.RED);
        assertEquals(Intent.ACTION_PICK, host.photo(picked).getAction());
        assertEquals(PublishTalkActivity.class, host.top().getClass());
        // the camera writes where it was asked to
        host.click("imv_2_activity_publish");
        host.click("拍照");
        File shot = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg"), Color.BLUE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, host.photo(shot).getAction());
        // a third one, looked at and deleted again
        host.click("imv_3_activity_publish");
        host.click("从手机相册选择");
        host.photo(picked);
        host.find("imv_3_activity_publish").performClick();
        // the device hands the viewer a copy of the list (Robolectric would pass the same one)
        Intent preview = shadowOf(host.top()).peekNextStartedActivityForResult().intent;
        preview.putStringArrayListExtra("paths", new ArrayList<>(preview.getStringArrayListExtra("paths")));
        host.run(1500);
        assertEquals(PictureLookActivity.class, host.top().getClass());
        // The third photo is at index 2. Deleting it in the viewer returns to publishing with two
        // photos left: slot 3 visible and slot 4 invisible.
        assertEquals(2, host.top().getIntent().getIntExtra("position", -1));
        host.click("删除");
        assertEquals(PublishTalkActivity.class, host.top().getClass());
        assertEquals(View.VISIBLE, host.find("imv_3_activity_publish").getVisibility());
        assertEquals(View.INVISIBLE, host.find("imv_4_activity_publish").getVisibility());

        StringBuilder words = new StringBuilder();
        // Twelve sentences make a long text, long enough for its row to offer 展开 and then 收起.
        for (int i = 1; i <= 12; i++) words.append("第").append(i).append("站一路顺利，客人很满意。");
        host.type("et_content_activity_publish", words.toString());
        host.click("发布");
        host.run(4000);
        assertEquals(MainActivity.class, host.top().getClass());
        JSONObject talk = server.getTalks().getJSONObject(0);
        assertEquals(words.toString(), talk.getString("words"));
        JSONArray images = talk.getJSONArray("talk_image_list");
        assertEquals(2, images.length());
        // The second stored image has bytes on the server, so the upload carried image data.
        assertTrue(server.getImage(images.getJSONObject(1).getString("image")).length > 0);
        assertEquals(talk.getInt("talk_id"), talkIds(host).get(0).intValue());
        // The new talk shows first, labelled 今天, with its full text.
        assertTrue(host.texts().containsAll(Arrays.asList("今天", words.toString())));
        host.click("展开");
        assertTrue(host.texts().contains("收起"));
        host.click("收起");
        assertTrue(host.texts().contains("展开"));
    }

    @Test
    public void aDeletedTalkGoes() throws Exception {
        Host host = start();
        host.click("tab_me_main_activity");
        host.click("删除");
        // Delete first asks for confirmation, and only 确定 sends the request.
        assertTrue(host.texts().contains("删除该说说？"));
        host.click("确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Talk 208 is gone on both sides, so 207 is now first.
        assertEquals(207, server.getTalks().getJSONObject(0).getInt("talk_id"));
        assertEquals(207, talkIds(host).get(0).intValue());
        assertFalse(host.texts().contains("今天带客人逛了浅草寺和晴空塔，天气很好。"));
    }

    // ---- helpers ----

    /** Logged in, the new agreement confirmed: the calendar tab. */
    private static Host start() {
        Host host = startLoggedIn();
        // Any dialog right after login is confirmed, so each test starts on the plain calendar
        // tab.
        if (host.dialog() != null) host.click("确定");
        return host;
    }

    private static String title(Calendar month) {
        // Calendar.MONTH counts from zero, so index 5 prints as "6 月", in the same form as the
        // calendar header.
        return month.get(Calendar.YEAR) + " 年 " + (month.get(Calendar.MONTH) + 1) + " 月";
    }

    private static <T> T fragment(Host host, Class<T> type) {
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Fails the test when no attached fragment has that type.
        throw new AssertionError("no " + type);
    }

    /** The screen a day or an order of this state opens, for that order; then back to the main screen. */
    private static void assertOpened(Host host, int state, int id) {
        // Indexed by state 0 to 5: 0 is the place list, 1 to 3 the booked calendar screen, 4 the
        // map chat and 5 the order finish screen.
        Class<?>[] screens = {PlaceListActivity.class, CalendarBookedActivity.class, CalendarBookedActivity.class,
                CalendarBookedActivity.class, MapChatActivity.class, OrderFinishActivity.class};
        Activity top = host.top();
        assertEquals("state " + state, screens[state], top.getClass());
        Intent intent = top.getIntent();
        // The map chat screen (state 4) gets the whole Order as a Serializable, and every other
        // screen gets only order_id.
        assertEquals(id, state == 4 ? ((Order) intent.getSerializableExtra("order")).getId() : intent.getIntExtra("order_id", -1));
        // Finishing directly and letting the host run brings the main activity back on top.
        top.finish();
        host.run(1000);
        assertEquals(MainActivity.class, host.top().getClass());
    }

    // the calendar: a finger on the month grid, whose fragment listens to its touches

    private static GridView grid(Host host) {
        // The flipper's current child is the grid of the month on screen, which changes with each
        // swipe.
        return (GridView) ((ViewFlipper) host.find("vf_fragment_calendar")).getCurrentView();
    }

    private static CalendarAdapter page(Host host) {
        return (CalendarAdapter) grid(host).getAdapter();
    }

    private static void tapDay(Host host, int position) {
        // Grid children exist only for visible rows, so the adapter position is shifted by the
        // first visible one.
        host.touch(grid(host).getChildAt(position - grid(host).getFirstVisiblePosition()), 0, 0);
        host.run(1500);
    }

    /** Up to the next month, down to the previous one. */
    private static void swipe(Host host, boolean up) {
        // A 400px drag on the grid: negative y moves up to next month, and positive y moves down
        // to the previous one.
        host.touch(grid(host), 0, up ? -400 : 400);
        host.run(1500);
    }

    private static String dayText(Host host, int position) {
        return ((TextView) grid(host).getChildAt(position - grid(host).getFirstVisiblePosition())).getText().toString();
    }

    /** A day with no schedule: the last one after the seeded days, or the first one before today. */
    private static int findFreeDay(Host host, boolean future) {
        Calendar from = Calendar.getInstance();
        // The future search starts 4 days ahead, past the seeded days up to +3. The past search
        // starts today.
        from.add(Calendar.DATE, future ? 4 : 0);
        from.set(Calendar.HOUR_OF_DAY, 0);
        for (int attempt = 0; attempt < 2; attempt++) {
            CalendarAdapter days = page(host);
            for (int n = 0; n < days.getCount(); n++) {
                // The future search scans from the last position backward, and the past search
                // scans from the first forward.
                int i = future ? days.getCount() - 1 - n : n;
                // State -2 marks a day with no schedule. For a future day the date must be after
                // from, and for a past day it must not be.
                if (days.getState(i) == -2 && days.getDate(i).after(from.getTime()) == future) return i;
            }
            // When this page has no free day, the test swipes once in the search direction and
            // tries one more page before failing.
            swipe(host, future);
        }
        throw new AssertionError("no free day");
    }

    private static int findState(Host host, int state) {
        for (int i = 0; i < page(host).getCount(); i++) {
            // Returns the first position in that state on the current page, or -1 when there is
            // none.
            if (page(host).getState(i) == state) return i;
        }
        return -1;
    }

    // lists

    /** Scrolled to the last row and let go: the list tells its listener it stands still. */
    private static void scrollToEnd(Host host, ListView list, AbsListView.OnScrollListener listener) {
        // Selecting the last row and reporting IDLE straight to the listener acts like a fling
        // that stops at the bottom, which starts the next page load.
        list.setSelection(list.getCount() - 1);
        host.run(500);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Three seconds lets the page request finish and its toast appear.
        host.run(3000);
    }

    /** Pulled down by a finger: the refresh layout calls its listener. */
    private static void pull(Host host, String layoutId) {
        host.pull(layoutId);
        host.run(1500);
    }

    private static List<Integer> ids(List<Order> orders) {
        List<Integer> ids = new ArrayList<>();
        for (Order o : orders) ids.add(o.getId());
        return ids;
    }

    /** The talks the Me tab shows (its adapter is made anew on each full load). */
    private static List<Integer> talkIds(Host host) {
        ListView list = (ListView) host.find("lv_fragment_me");
        // HeaderViewListAdapter wraps the TalkAdapter, whose items are read by position.
        TalkAdapter talks = (TalkAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < talks.getCount(); i++) ids.add(((Talk) talks.getItem(i)).getId());
        return ids;
    }

    private static File jpeg(File file, int color) throws Exception {
        // A 320x240 solid-colour bitmap saved as JPEG at quality 90 gives a real image file the
        // app can decode.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Creates the cache directory if it is missing, so the output stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void aTalkWithNoTextShowsNoneInARowThatShowedAnother() {
        Host host = start();
        host.click("tab_me_main_activity");
        ListView list = (ListView) host.find("lv_fragment_me");
        TalkAdapter talks = (TalkAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Fills a row from the first talk, then binds that same row to a talk with no words, and
        // its text view must be emptied rather than keep the old text.
        View row = talks.getView(0, null, list);
        Talk empty = new Talk();
        // Copying the type and urls of the first talk lets the recycled row be reused for the
        // empty talk.
        empty.setType(talks.items.get(0).getType());
        empty.setUrls(talks.items.get(0).getUrls());
        talks.items.add(empty);
        talks.getView(talks.getCount() - 1, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_content_item_talk_2)).getText().toString());
    }

    @Test
    public void aReloadKeepsTheDaysOfTheMonthsAround() {
        Host host = start();
        // a month from the month after next whose page begins with days of the month before
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DATE, 1);
        // Starts two months ahead and skips months whose 1st is a Monday, so the chosen page
        // begins with days of the month before.
        first.add(Calendar.MONTH, 2);
        while (first.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) first.add(Calendar.MONTH, 1);
        Calendar last = (Calendar) first.clone();
        // last is the day before first, the final day of the previous month, shown on first's page
        // as a leading day.
        last.add(Calendar.DATE, -1);
        Calendar shown = Calendar.getInstance();
        shown.set(Calendar.DATE, 1);
        // Swipes up until the month on screen is last's month.
        for (; shown.get(Calendar.MONTH) != last.get(Calendar.MONTH); shown.add(Calendar.MONTH, 1)) swipe(host, true);
        // opening a day reloads the months around; the next page shows the opened day too
        openDay(host, last);
        assertEquals(0, stateOn(host, first, last));
        swipe(host, true);
        swipe(host, true);
        Calendar later = (Calendar) first.clone();
        later.add(Calendar.MONTH, 1);
        later.set(Calendar.DATE, 15);
        openDay(host, later);
        // Two swipes reach the month after first, and opening its 15th reloads again, so first is
        // now the previous page and must still show last as 0.
        assertEquals(0, stateOn(host, first, last)); // now on the previous page
    }

    private static void openDay(Host host, Calendar day) {
        tapDay(host, page(host).getPosition(day.getTime()));
        host.click("东京");
        host.click("安排档期");
        host.run(3000);
    }

    /** The state shown on that day on the page of that month, shown or not. */
    private static int stateOn(Host host, Calendar month, Calendar day) {
        ViewFlipper flipper = (ViewFlipper) host.find("vf_fragment_calendar");
        for (int i = 0; i < flipper.getChildCount(); i++) {
            CalendarAdapter days = (CalendarAdapter) ((GridView) flipper.getChildAt(i)).getAdapter();
            // Position 7 is in the grid's second row, which always falls in the page's own month,
            // so it identifies the page. Date.getMonth() counts from zero, as Calendar.MONTH does.
            if (days.getDate(7).getMonth() == month.get(Calendar.MONTH)) return days.getState(days.getPosition(day.getTime()));
        }
        throw new AssertionError("no page of " + title(month));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aScheduleWithATimeInItsDateIsLeftOffTheCalendar() throws Exception {
        // Reflection reaches the server's private schedules map so that schedule 112 can be
        // changed before the app starts.
        java.lang.reflect.Field schedules = server.getClass().getDeclaredField("schedules");
        schedules.setAccessible(true);
        JSONObject tomorrow = ((java.util.Map<Integer, JSONObject>) schedules.get(server)).get(112);
        // With " 00:00:00" added, that date no longer fits the plain date form. Today's booking
        // must still show, and tomorrow must show only its number.
        tomorrow.put("schedule_date", tomorrow.getString("schedule_date") + " 00:00:00");
        Host host = start();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DATE) + "\n已预约", dayText(host, page(host).getPosition(today.getTime())));
        today.add(Calendar.DATE, 1);
        int position = page(host).getPosition(today.getTime());
        // Tomorrow is checked only when it is on this month's page.
        if (position >= 0) assertEquals(String.valueOf(today.get(Calendar.DATE)), dayText(host, position));
    }

    @Test
    public void aDayOfAMonthWithoutSchedulesGetsOnlyTheFailure() {
        Host host = start();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 6);
        // Opens the place list directly for day 1 six months ahead, with schedule id 0, a month
        // where the server has no schedules.
        host.top().startActivity(new Intent(host.top(), PlaceListActivity.class).putExtra("item_state", 0)
                .putExtra("year", later.get(Calendar.YEAR)).putExtra("month", String.valueOf(later.get(Calendar.MONTH) + 1))
                .putExtra("day", "1").putExtra("schedule_id", 0));
        host.run(3000);
        assertEquals(PlaceListActivity.class, host.top().getClass());
        // The failure toast carries the server's message, and the action button stays disabled.
        assertEquals("获取地区失败！no data", ShadowToast.getTextOfLatestToast());
        assertFalse(host.find("button_activity_place_list").isEnabled());
    }
}
