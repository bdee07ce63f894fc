/*
 * Robolectric tests that drive the Me tab, the profile screen and settings through a Host, then
 * check three things: the screens, the guide record on the test server, and local state in MyApp
 * and shared preferences. The helpers build on each other. openMe starts logged in and switches to
 * the Me tab, while openProfile and gear (through openSettings) go one screen further, so each
 * test begins from a known screen. Avatar tests write one-colour JPEGs, hand them in as picked or
 * taken photos, and judge the shown bitmap by its centre pixel with isColor. Answer and userInfo
 * call the app's GuideApi directly and poll for a result code, so a test can check the server-side
 * session without any screen.
 */
package com.quaderia.mintour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;


import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.quaderia.mintour.config.AppConfig;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.logister.LoginActivity;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.ui.AboutUsActivity;
import com.quaderia.mintour.ui.ClipPictureActivity;
import com.quaderia.mintour.ui.MyInfoActivity;
import com.quaderia.mintour.ui.SettingNickNameActivity;
import com.quaderia.mintour.ui.SettingsActivity;
import com.quaderia.mintour.util.VolleyRequester;

import java.io.File;
import java.io.FileOutputStream;

import stubhost.Host;

/**
 * J22 to J27: profile, avatar, nickname, introduction, settings, logout.
 */
public class ProfileTest extends AppTest {

    /** The Me tab after a logged-in start. */
    static Host openMe() {
        // A dialog can be up after a logged-in start; it is clicked away only when present, so the
        // tab click that follows is not blocked by it.
        Host host = startLoggedIn();
        if (host.dialog() != null) host.click("确定");
        host.click("tab_me_main_activity");
        return host;
    }

    /**
     * Opens the profile by tapping the Me tab's avatar and fails at once unless MyInfoActivity is
     * on top, so later steps never run on the wrong screen.
     */
    static Host openProfile() {
        Host host = openMe();
        host.click("civ_avatar_fragment_me");
        assertEquals(MyInfoActivity.class, host.top().getClass());
        return host;
    }

    /**
     * Settings are reached through gear, which also asserts that SettingsActivity ended up on top.
     */
    static Host openSettings() {
        return gear(openMe());
    }

    /** Taps the Me tab's gear: the title bar's right button (an image, no text). */
    static Host gear(Host host) {
        ((ViewGroup) host.find("titlebar_fragment_me")).getChildAt(2).performClick();
        // The click above takes the title bar's child at index 2 to be the gear, so a layout that
        // moves it breaks this helper. The host then runs for 1500 before the top activity is
        // checked.
        host.run(1500);
        assertEquals(SettingsActivity.class, host.top().getClass());
        return host;
    }

    /** Avatar from the gallery: a file:// picture of one colour, clipped and confirmed. */
    static void avatarFromGallery(Host host, int color) throws Exception {
        // The gallery entry of the avatar chooser must lead, once a photo is handed in, to
        // ClipPictureActivity, where "选取" confirms the clip.
        host.click("my_avatar_activity_my_info");
        host.click("从手机相册选择");
        // Each call makes a fresh temp file, so two avatars picked in one test never share a file.
        File picked = File.createTempFile("pick", ".jpg");
        // At 240 by 160 the source picture is not square, so the clip step, not the source,
        // decides the avatar's shape.
        writeJpeg(picked, 240, 160, color);
        host.photo(picked);
        assertEquals(ClipPictureActivity.class, host.top().getClass());
        host.click("选取");
        // The run of 2000 after confirming covers the upload and the profile save. Callers read
        // the toast and the server's state straight after this helper returns.
        host.run(2000);
    }

    /**
     * Fills a bitmap of the given size with one colour and writes it as JPEG at quality 90. JPEG
     * is lossy, which is why isColor compares with a margin instead of exactly.
     */
    static void writeJpeg(File file, int width, int height, int color) throws Exception {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        // Try-with-resources closes the stream, so the whole file is on disk before the app reads
        // it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Fails with ClassCastException when the view's drawable is not a BitmapDrawable, and with
     * NullPointerException when the view has no drawable.
     */
    static Bitmap shown(Host host, String id) {
        return ((BitmapDrawable) ((ImageView) host.find(id)).getDrawable()).getBitmap();
    }

    /**
     * Samples only the centre pixel. It matches when each of red, green and blue is within 39 of
     * the target. Example: a decoded red of (250, 8, 3) against Color.RED (255, 0, 0) differs by
     * 5, 8 and 3, so it matches; Color.BLUE differs by 255 in red and fails.
     */
    static boolean isColor(Bitmap bm, int color) {
        int p = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
                && Math.abs(Color.blue(p) - Color.blue(color)) < 40;
    }

    /** The device's media scanner, which the system asks about a file:// camera output; it answers with that file. */

    static String toast() {
        // Returns the text of the latest toast in the test, so a step that shows none leaves an
        // earlier toast's text to be read.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void profileShowsTheGuide() throws Exception {
        // The revenue line is revenue_month divided by 100 as a double with "元" appended. Example:
        // 12345 becomes "123.45元".
        Host host = openProfile();
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("王导", "男", EMAIL,
                server.getGuide().getString("introduction"), "认证通过",
                server.getGuide().getDouble("revenue_month") / 100 + "元")));
        // Only a visible bar at exactly 4 stars, together with a hidden no-grade text, counts as a
        // shown grade, as opposed to the ungraded case.
        RatingBar stars = (RatingBar) host.find("rb_star_my_info");
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertEquals(4f, stars.getRating(), 0f);
        assertFalse(host.find("tv_no_grade_my_info").isShown());
        assertNotNull(((ImageView) host.find("civ_avatar_my_info")).getDrawable());
    }

    @Test
    public void nicknameAndIntroductionAreSaved() throws Exception {
        Host host = openProfile();
        host.click("my_nick_activity_my_info");
        // An empty nickname must be refused with a toast and must leave the nickname screen open.
        // Only a non-empty one closes it and reaches both the profile and the server.
        host.type("et_nickname_setting_nickname_activity", "");
        host.click("保存");
        assertEquals("内容不能为空!", toast());
        assertEquals(SettingNickNameActivity.class, host.top().getClass());
        host.type("et_nickname_setting_nickname_activity", "李导");
        host.click("保存");
        assertEquals(MyInfoActivity.class, host.top().getClass());
        assertEquals("李导", ((TextView) host.find("tv_nick_my_info")).getText().toString());
        assertEquals("李导", server.getGuide().getString("user_name"));

        host.click("my_intro_activity_my_info");
        host.type("et_introduction", "");
        host.click("保存");
        assertEquals("简介内容不能为空!", toast());
        // The typed text is 7 characters with its outer spaces, but the counter must read 4, the
        // count without them. The saved and shown introduction keeps the spaces exactly as typed.
        host.type("et_introduction", "  擅长京都 ");
        assertEquals("4", ((TextView) host.find("tv_textnumber_activity_setting_introduction")).getText().toString());
        host.click("保存");
        assertEquals("  擅长京都 ", ((TextView) host.find("tv_intro_activity_my_info")).getText().toString());
        assertEquals("  擅长京都 ", server.getGuide().getString("introduction"));

        // Back on the Me tab, the header must show the new nickname too, not only the profile
        // screen.
        host.back();
        assertEquals("李导", ((TextView) host.find("tv_nick_fragment_me")).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void failedSavesKeepTheOldProfile() throws Exception {
        Host host = openProfile();
        // The portrait is read before the session is dropped so the failed avatar save can be
        // compared with it.
        String portrait = MyApp.getInstance().getCurrentUser().getUserPortrait();
        server.reset(); // the session is gone: the server refuses to save
        host.click("my_nick_activity_my_info");
        host.type("et_nickname_setting_nickname_activity", "李导");
        host.click("保存");
        // A refused save shows the network toast, keeps the nickname screen open, and changes
        // neither the local user's name nor the server's.
        assertEquals("保存失败,请检查网络连接!", toast());
        assertEquals(SettingNickNameActivity.class, host.top().getClass());
        assertEquals("王导", MyApp.getInstance().getCurrentUser().getUserName());
        assertEquals("王导", server.getGuide().getString("user_name"));
        host.back();

        avatarFromGallery(host, Color.RED); // the upload works, saving the profile does not
        assertEquals("头像上传失败,请检查网络连接!", toast());
        assertEquals(MyInfoActivity.class, host.top().getClass());
        assertEquals(portrait, MyApp.getInstance().getCurrentUser().getUserPortrait());
        assertEquals(portrait, server.getGuide().getString("user_portrait"));
        // The red picture must not be displayed either, so a failed save also leaves the avatar on
        // screen as it was.
        assertFalse(isColor(shown(host, "civ_avatar_my_info"), Color.RED));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: a JPEG upload, the clipped avatar
    public void clippedAvatarIsUploadedSavedAndShown() throws Exception {
        Host host = openProfile();
        avatarFromGallery(host, Color.RED);
        assertEquals("上传成功", toast());
        assertEquals(MyInfoActivity.class, host.top().getClass());
        String url = server.getGuide().getString("user_portrait");
        // The test expects uploads to be numbered in order: this first one ends in up1.jpg and the
        // camera one below in up2.jpg.
        assertTrue(url.endsWith("/img/up1.jpg"));
        assertNotNull(server.getImage(url));
        // The local user must hold the same address as the server, so the upload and the profile
        // save both reached the app's state.
        assertEquals(url, MyApp.getInstance().getCurrentUser().getUserPortrait());
        assertTrue(isColor(shown(host, "civ_avatar_my_info"), Color.RED));

        // from the camera: the photo is written where the app asked; the clipped one is shown
        host.click("my_avatar_activity_my_info");
        host.click("拍照");
        File shot = File.createTempFile("shot", ".jpg");
        // At 300 by 150 the photo is twice as wide as tall; the shown avatar must still come out
        // square and blue.
        writeJpeg(shot, 300, 150, Color.BLUE);
        host.photo(shot);
        host.click("选取");
        host.run(2000);
        assertTrue(server.getGuide().getString("user_portrait").endsWith("/img/up2.jpg"));
        Bitmap avatar = shown(host, "civ_avatar_my_info");
        assertEquals(avatar.getWidth(), avatar.getHeight());
        assertTrue(isColor(avatar, Color.BLUE));

        host.back();
        assertTrue(isColor(shown(host, "civ_avatar_fragment_me"), Color.BLUE));
        // The Me tab keeps a local copy of the avatar. Its path is stored under "portrait" in
        // User_info and must name an existing file.
        String saved = host.top().getSharedPreferences("User_info", Context.MODE_PRIVATE).getString("portrait", null);
        assertTrue(new File(saved).isFile());
    }

    @Test
    public void checkForUpdate() throws Exception {
        Host host = openSettings();
        host.click("check_update_activity_settings");
        assertTrue(host.texts().contains("检查到新版本1.2.0下载更新？"));
        ((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(host.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The started intent views the download address of the offered version.
        assertEquals("https://api.travelguide.example/download/guide-1.2.0.apk", download.getDataString());
        host.run(500);
        // Back on settings, the update row shows the version that can be installed.
        assertTrue(host.texts().contains("可更新至1.2.0版本"));

        // Setting the installed versionCode to 3 through the package manager shadow makes the same
        // row report that the app is already current.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 3;
        host.click("check_update_activity_settings");
        assertTrue(host.texts().contains("您的版本已经是最新版了。"));
    }

    @Test
    public void settingsRows() throws Exception {
        Host host = openMe();
        File extra = new File(AppConfig.CACHE_DIR, "extra.bin");
        extra.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(extra)) {
            // 3 << 20 is 3 × 1,048,576 = 3,145,728 bytes. It is written before gear opens settings
            // so the cache row reads "3M" when first shown.
            out.write(new byte[3 << 20]);
        }
        gear(host);
        // notification switch: kept for the push receiver
        host.click("iv_toggle_activity_settings");
        // One tap turns notifications off in MyApp and stores false under ReceiveNotify. The read
        // defaults to true, so a missing key would also fail the check.
        assertFalse(MyApp.getInstance().isNotificationEnabled());
        assertFalse(host.top().getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("ReceiveNotify", true));
        host.click("iv_toggle_activity_settings");
        // A second tap turns the switch back on in MyApp.
        assertTrue(MyApp.getInstance().isNotificationEnabled());

        // clear cache: the cache folder is emptied
        assertTrue(host.texts().contains("3M"));
        // Clearing needs the confirm dialog's "确定". After it, no file may remain at any depth of
        // the cache folder and the row reads "0M".
        host.click("clean_cache_activity_settings");
        host.click("确定");
        host.run(1000);
        assertEquals(0, countFiles(new File(AppConfig.CACHE_DIR)));
        assertTrue(host.texts().contains("0M"));
        // Clearing an empty cache only shows a toast.
        host.click("clean_cache_activity_settings");
        assertEquals("没有缓存可以清理", toast());

        host.click("contact_customer_service_activity_settings");
        // Contacting customer service opens a chat whose texts name the service account.
        assertEquals(ChatActivity.class, host.top().getClass());
        assertTrue(host.texts().toString().contains("客服"));
        host.back();

        host.click("about_us_activity_settings");
        assertEquals(AboutUsActivity.class, host.top().getClass());
        // About-us shows MyApp's version name, and its agreement link opens the agreement text.
        assertTrue(host.texts().contains(MyApp.getInstance().getVersionName()));
        host.click("用户协议");
        assertTrue(host.texts().toString().contains("导游服务用户协议"));
    }

    /**
     * Counts plain files at any depth, recursing into each subfolder. listFiles gives null for a
     * missing or unreadable folder, which counts as 0. Example: a folder holding one file and a
     * subfolder with two gives 3.
     */
    static int countFiles(File dir) {
        int n = 0;
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) n += f.isFile() ? 1 : countFiles(f);
        return n;
    }

    @Test
    public void logoutReturnsToLoginForGood() throws Exception {
        Host host = openMe();
        // The main screen is kept before settings opens, so its handling of the settings result
        // can be driven by hand below.
        Activity main = host.top();
        gear(host);
        host.click("退出登录");
        assertTrue(host.texts().contains("确认退出登录？"));
        // The settings screen is kept so that after the dialog its finishing state, preferences
        // and result code can be read.
        Activity settings = host.top();
        ((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertNull(MyApp.getInstance().getCurrentUser());
        // Logout removes the saved email from the Account preferences and clears MyApp's current
        // user.
        assertFalse(settings.getSharedPreferences("Account", Context.MODE_PRIVATE).contains("Email"));
        // the result goes to the Me tab as the system hands it (a finishing screen is not resumed)
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), shadowOf(settings).getResultCode(), null);
        // Handed the settings screen's result code, the main screen must finish itself and start
        // LoginActivity.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A fresh launch must land on login again with no current user, so the logout also holds
        // for the next start.
        Host again = Host.launch(6000);
        assertEquals(LoginActivity.class, again.top().getClass());
        assertNull(MyApp.getInstance().getCurrentUser());
    }

    /** The server's answer to one request: 1 when served, else the app's error code. */
    static class Answer implements VolleyRequester.ResponseListener {
        /**
         * 0 means no answer yet. await stops on any other value, so an error report whose code is
         * 0 would look like no answer.
         */
        int code;

        public void onSuccess(JSONObject response) {
            code = 1;
        }

        public void onError(VolleyRequester.ErrorReport error) {
            code = error.getCode();
        }

        /**
         * Polls for up to 150 rounds, each running the host for 100 and sleeping 30 ms of
         * wall-clock time, and stops as soon as code is set. It returns 0 if no answer came within
         * the rounds.
         */
        int await(Host host) throws InterruptedException {
            for (int i = 0; i < 150 && code == 0; i++) {
                host.run(100);
                Thread.sleep(30);
            }
            return code;
        }
    }

    /**
     * Asks the server for the user's info with the user's current session, giving 1 on success or
     * the error code. That lets a test tell a live session from an ended one.
     */
    static int userInfo(Host host, User user) throws InterruptedException {
        Answer answer = new Answer();
        MyApp.getInstance().getGuideApi().getUserInfo(user.getUserId(), user.getSessionId(), "", answer);
        return answer.await(host);
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        Host host = openSettings();
        User user = MyApp.getInstance().getCurrentUser();
        // Before logout the session still answers with 1.
        assertEquals(1, userInfo(host, user));
        host.click("退出登录");
        ((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int code = 1;
        // The answer after logout may take a while, so the request is repeated up to 20 times
        // while it still returns 1. The test expects error code 10 once the session has ended.
        for (int i = 0; i < 20 && code == 1; i++) code = userInfo(host, user);
        assertEquals(10, code);
    }

    @Test
    public void refreshBringsTheProfileChangedOnTheServer() throws Exception {
        Host host = openMe();
        User user = MyApp.getInstance().getCurrentUser();
        // changed from another phone with the same account
        Answer saved = new Answer();
        // The save goes through the API, not the screens, so the local User keeps the old name
        // until refresh is called.
        MyApp.getInstance().getGuideApi().saveUserInfo(user.getUserId(), user.getSessionId(), null, null,
                "李导", user.getUserPortrait(), 2, "擅长京都", saved);
        assertEquals(1, saved.await(host));
        assertEquals("王导", user.getUserName());

        user.refresh();
        // refresh answers asynchronously, so the host is run until the new name arrives or 150
        // rounds have passed.
        for (int i = 0; i < 150 && !"李导".equals(user.getUserName()); i++) {
            host.run(100);
            Thread.sleep(30);
        }
        assertEquals("李导", user.getUserName());
        assertEquals(2, user.getSex());
        assertEquals("擅长京都", user.getIntroduction());
        // The refreshed user must still equal MyApp's current user.
        assertEquals(user, MyApp.getInstance().getCurrentUser());
    }

    @Test
    public void aFileThatIsNoPictureIsRefusedForTheAvatar() throws Exception {
        Host host = openProfile();
        host.click("my_avatar_activity_my_info");
        host.click("从手机相册选择");
        host.photo(File.createTempFile("pick", ".jpg")); // empty
        // An empty file cannot be read as a picture. The clip screen is never reached, the profile
        // stays on top and the read-failure toast is shown.
        assertEquals(MyInfoActivity.class, host.top().getClass());
        assertEquals("图片读取失败", toast());
    }

    @Test
    public void settingsOpenAndClearWithoutTheImageCacheFolder() throws Exception {
        Host host = openMe();
        File images = new File(AppConfig.CACHE_DIR);
        // The image cache folder is moved aside so settings must open and clear without it.
        // renameTo must succeed, or the folder would still be there.
        assertTrue(images.renameTo(new File(images.getParentFile(), "moved")));
        // The 3 MiB file goes into the app's files folder. The row still reads "3M" and drops to
        // "0M" after clearing, so size and clearing both cover more than the image cache folder.
        try (FileOutputStream out = new FileOutputStream(new File(host.top().getFilesDir(), "extra.bin"))) {
            out.write(new byte[3 << 20]);
        }
        gear(host);
        assertTrue(host.texts().contains("3M"));
        host.click("clean_cache_activity_settings");
        host.click("确定");
        host.run(1000);
        assertTrue(host.texts().contains("0M"));
    }

    @Test
    public void realNameAndPassportAreSavedAndKeptByLaterSaves() throws Exception {
        Host host = openProfile();
        User user = MyApp.getInstance().getCurrentUser();
        Answer saved = new Answer();
        // Real name and passport are set only through the API. The later nickname save from the
        // screen must leave both unchanged on the server.
        MyApp.getInstance().getGuideApi().saveUserInfo(user.getUserId(), user.getSessionId(), "王小明", "E12345678",
                user.getUserName(), user.getUserPortrait(), user.getSex(), user.getIntroduction(), saved);
        assertEquals(1, saved.await(host));
        host.click("my_nick_activity_my_info");
        host.type("et_nickname_setting_nickname_activity", "李导");
        host.click("保存");
        assertEquals("李导", server.getGuide().getString("user_name"));
        assertEquals("王小明", server.getGuide().getString("real_name"));
        assertEquals("E12345678", server.getGuide().getString("passport_no"));
    }

    @Test
    public void logoutClearsPrefsWithDotsInTheirName() throws Exception {
        Host host = openSettings();
        // The default preferences file is named after the package, whose name contains dots, and
        // logout must remove its keys too.
        android.content.SharedPreferences defaults = android.preference.PreferenceManager.getDefaultSharedPreferences(host.top());
        defaults.edit().putString("last_city", "京都").commit();
        host.click("退出登录");
        ((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(defaults.contains("last_city"));
    }
}
