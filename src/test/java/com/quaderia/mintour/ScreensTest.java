/*
 * Robolectric smoke test: it opens each tab of the main screen, then a list of screens started
 * straight from intents. For each it asserts the expected activity is on top, not finishing, and
 * shows a given text or view. Orders in several states are first loaded through the app's
 * GuideApi, so screens that take an Order or its ids get data the server knows. picture() writes a
 * PNG for the image screens.
 */
package com.quaderia.mintour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.logister.ForgetPassActivtiy;
import com.quaderia.mintour.logister.LoginActivity;
import com.quaderia.mintour.model.Consumer;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.ui.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubhost.Host;

/** Issue 4: every screen of the manifest and every tab of the main screen opens without a crash. */
public class ScreensTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenOpens() throws Exception {
        Host host = startLoggedIn();
        // each tab of the main screen, with a text of its own fragment
        String[][] tabs = {{"tab_community_main_activity", "客服"}, {"tab_indent_main_activity", "已预约"},
                {"tab_me_main_activity", "发布照片"}, {"tab_calendar_main_activity", "六"}};
        for (String[] tab : tabs) {
            host.click(tab[0]);
            assertEquals(MainActivity.class, host.top().getClass());
            assertFalse(host.top().isFinishing());
            // host.find is called only as a check; its result is unused.
            host.find(tab[1]);
        }

        // orders of each state as the app's own GuideApi loads them (the push path hands these on)
        Map<Integer, Order> orders = new HashMap<>();
        User user = MyApp.getInstance().getCurrentUser();
        // Schedules are loaded one at a time. onFailure throws, and each id gets up to 50 runs of
        // 100 before its assertion.
        for (int id : new int[] {112, 111, 108, 110, 106, 101}) {
            MyApp.getInstance().getGuideApi().getScheduleInfo(user.getUserId(), user.getSessionId(), id,
                    new DataCallbacks.DataCallback<Order>() {
                        public void onSuccess(Order order) { orders.put(id, order); }
                        public void onFailure(String msg) { throw new AssertionError(id + ": " + msg); }
                    });
            for (int t = 0; t < 50 && !orders.containsKey(id); t++) host.run(100);
            assertTrue("schedule " + id, orders.containsKey(id));
        }
        String picture = picture();
        // 112, 111 and 110 give the open slot, the booked order and the one in service; 106 gives
        // an unpaid customer for the grading screen.
        Order open = orders.get(112), booked = orders.get(111), serving = orders.get(110);
        Consumer customer = booked.getConsumer(), unpaid = orders.get(106).getConsumer();
        // Two copies of one picture make position 1 a valid index for the picture viewer. The uris
        // are the image addresses of the server's first talk.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture, picture)), uris = new ArrayList<>();
        JSONArray images = server.getTalks().getJSONObject(0).getJSONArray("talk_image_list");
        for (int i = 0; i < images.length(); i++) uris.add(images.getJSONObject(i).getString("image"));

        // {text or view id the screen shows, activity, extras as its callers put them}
        Object[][] screens = {
                {"忘记密码", LoginActivity.class},
                {"发送验证码", ForgetPassActivtiy.class},
                {"如何注册", WebViewActivity.class, "titleName", "如何注册", "URL", "http://www.travelapp.example/leader.html"},
                {"安排档期", PlaceListActivity.class, "item_state", -1, "year", open.getYear() + 1, "month", "5", "day", "20"},
                {"取消档期", PlaceListActivity.class, "item_state", 0, "year", open.getYear(),
                        "month", open.getMonth() + "", "day", open.getDay() + "", "schedule_id", 112},
                {"申请开始服务", CalendarBookedActivity.class, "order_id", 111, "starus", 1, "apply_enable", true},
                {"联系客户", CalendarBookedActivity.class, "order_id", 109},
                {"对方拒绝开始服务！", CalendarBookedActivity.class, "order", orders.get(108), "order_id", 108, "showRefuse", true},
                {"服务进行中", MapChatActivity.class, "order", serving},
                {"评分", CalendarFinishActivity.class, "order", serving, "order_id", 110},
                {"选择消费金额", GradeActivity.class, "customer_name", unpaid.getCustomerName(), "customer_portrait",
                        unpaid.getPortrait(), "customer_id", unpaid.getUserId(), "schedule_id", 106},
                {"请选择商品类型", GoodListActivity.class},
                {"订单详情", OrderFinishActivity.class, "order_id", 106},
                {"已支付", OrderFinishActivity.class, "order", orders.get(101), "order_id", 101},
                {"位置共享", ChatActivity.class, "customer_portrait", customer.getPortrait(), "customer_id",
                        customer.getId(), "userId", customer.getImUserId(), "nickname", customer.getNickName()},
                {"与 客服 聊天（123456）", ChatActivity.class, "chatType", 1, "userId", "123456", "nickname", "客服"},
                {"共享位置", ShareLocationActivity.class, "customer_id", customer.getId(),
                        "customer_portrait", customer.getPortrait()},
                {"检查更新", SettingsActivity.class},
                {"用户协议", AboutUsActivity.class},
                {"我的资料", MyInfoActivity.class},
                {"昵称", SettingNickNameActivity.class},
                {"简介", SettingIntroductionActivity.class},
                {"选取", ClipPictureActivity.class, "path", picture},
                {"选取", ClipRectActivity.class, "url", picture},
                {"发布", PublishTalkActivity.class, "url", picture},
                {"删除", PictureLookActivity.class, "option", 1, "paths", paths, "position", 1},
                {"vp_activity_picture_look", PictureLookActivity.class, "option", 2, "uris", uris, "position", 0},
        };
        // Each row holds the text or view id to find, then the activity, then key and value pairs.
        // The value's type picks the putExtra overload, and any value that is not an Integer,
        // Boolean, Order or ArrayList is cast to String. Example: "order_id", 111 becomes an int
        // extra.
        for (Object[] screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) screen[1]);
            for (int i = 2; i < screen.length; i += 2) {
                String key = (String) screen[i];
                Object v = screen[i + 1];
                if (v instanceof Integer) intent.putExtra(key, (Integer) v);
                else if (v instanceof Boolean) intent.putExtra(key, (Boolean) v);
                else if (v instanceof Order) intent.putExtra(key, (Order) v);
                else if (v instanceof ArrayList) intent.putStringArrayListExtra(key, (ArrayList<String>) v);
                else intent.putExtra(key, (String) v);
            }
            // A dialog left from an earlier screen is dismissed so it does not stay over the next
            // one.
            Dialog left = ShadowDialog.getLatestDialog();
            if (left != null) left.dismiss();
            Host opened = Host.open(intent, 2000);
            Activity top = opened.top();
            assertEquals(screen[1], top.getClass());
            // The local class name is the failure message, so a screen that closes itself at start
            // is named in the failure.
            assertFalse(top.getLocalClassName(), top.isFinishing());
            opened.find((String) screen[0]);
        }
    }

    /**
     * Writes a 400 by 300 blue PNG at full quality to the cache folder under a fixed name,
     * replacing any earlier copy, and returns its path. Every picture row uses this same file.
     */
    private static String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screens-test.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
