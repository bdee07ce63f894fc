/*
 * Drives the app from its launcher through Host and checks the start and account screens:
 * auto-login, offline start, login checks, the user agreement dialog, forgot password, the
 * register help page and leaving the app. The tests share state through the "protocol" preferences
 * (isFirst, edition), the "Account" preferences, the static LoginActivity.firstLaunch flag set by
 * reflection, and ShadowToast's latest toast. Network answers arrive while the looper is idle, so
 * the tests wait with until, which runs the host in 100 ms steps until a condition holds or 20 s
 * of real time pass. login resets the toast first, so its wait ends only on a toast from that
 * attempt.
 */
package com.quaderia.mintour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.logister.ForgetPassActivtiy;
import com.quaderia.mintour.logister.LoginActivity;
import com.quaderia.mintour.ui.MainActivity;
import com.quaderia.mintour.ui.WebViewActivity;
import com.quaderia.mintour.util.StringCodec;

import stubhost.Host;

/**
 * J1 to J5: start and account.
 */
public class StartTest extends AppTest {

    @Test
    public void startWithoutSavedAccountShowsLogin() {
        // Starts the manifest's launcher and advances the main looper by 6000 ms, in 100 ms steps,
        // following every activity the app starts.
        Host host = Host.launch(6000);
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void startWithSavedAccountLogsInToMain() {
        startLoggedIn();
    }

    // ---- J1: the splash falls back to the login screen ----

    @Test
    public void autoLoginWithWrongSavedPasswordGoesToLogin() {
        saveAccount(EMAIL, "654321");
        Host host = Host.launch(6000);
        // Polls until the login screen is on top, then asserts it, so a timeout fails here rather
        // than at the toast check.
        until(host, LoginActivity.class);
        assertEquals("自动登陆失败！", ShadowToast.getTextOfLatestToast());
        assertNull(MyApp.getInstance().getCurrentUser());
    }

    @Test
    public void offlineStartGoesToLoginAndLoginWaitsForTheNetwork() throws Exception {
        // Sets the static flag back to true, so LoginActivity checks the agreement again within
        // this JVM.
        firstLaunch();
        saveAccount(EMAIL, PASSWORD);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Keeps the current network info so it can be restored later; with null set,
        // getActiveNetworkInfo returns null and the app sees no network.
        NetworkInfo online = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        Host host = Host.launch(6000);
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("网络不给力，请检查网络连接！", ShadowToast.getTextOfLatestToast());
        // Even with firstLaunch set, the agreement dialog does not appear while the device is
        // offline.
        assertNull(host.dialog());
        host.click("bt_fragment_login");
        assertEquals("请检查网络!", ShadowToast.getTextOfLatestToast());
        assertNull(MyApp.getInstance().getCurrentUser());

        // back online: the agreement not shown yet comes with the login, then the main screen
        network.setActiveNetworkInfo(online);
        // Tells any receiver registered for CONNECTIVITY_ACTION that the network changed; the 500
        // ms run lets it handle the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(500);
        host.click("bt_fragment_login");
        until(host, () -> host.dialog() != null && host.texts().contains("用户协议"));
        host.click("确定");
        until(host, MainActivity.class);
    }

    // ---- J2: log in ----

    @Test
    public void loginShowsServerErrorThenLogsInAndKeepsTheAccount() {
        // Edition 2 is already stored as read, so no agreement dialog comes between login and the
        // main screen.
        Host host = loginScreen(2);
        login(host, EMAIL, "654321");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, host.top().getClass());

        login(host, EMAIL, PASSWORD);
        until(host, MainActivity.class);
        assertNull(host.dialog());
        assertEquals("guide1001", MyApp.getInstance().getCurrentUser().getImContact().getImUserId());
        SharedPreferences account = prefs("Account");
        assertEquals(EMAIL, account.getString("Email", null));
        // The stored password differs from the plain one; the assert checks that shiftCharsDown
        // turns it back into PASSWORD.
        assertEquals(PASSWORD, StringCodec.shiftCharsDown(account.getString("Password", null)));
    }

    @Test
    public void invalidEmailOrShortPasswordIsRefusedWithoutRequest() {
        Host host = loginScreen(2);
        // the server takes the phone number as account too: only the check keeps it from logging in
        login(host, "13800000000", PASSWORD);
        assertEquals("请输入有效邮箱", ShadowToast.getTextOfLatestToast());
        login(host, EMAIL, "12345");
        assertEquals("请输入有效密码（6-12位）", ShadowToast.getTextOfLatestToast());
        // Gives any request 3 s to come back before checking that nothing changed.
        host.run(3000);
        assertEquals(LoginActivity.class, host.top().getClass());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNull(MyApp.getInstance().getCurrentUser());
    }

    // ---- J3: user agreement ----

    @Test
    public void firstLaunchShowsAgreementOnce() throws Exception {
        firstLaunch();
        Host host = Host.launch(6000);
        until(host, () -> host.dialog() != null);
        assertTrue(host.texts().contains("用户协议"));
        assertTrue(String.join("", host.texts()).contains("导游服务用户协议"));
        // Showing the dialog already wrote isFirst=false and edition 2, before the user confirms
        // it.
        assertFalse(prefs("protocol").getBoolean("isFirst", true));
        assertEquals(2, prefs("protocol").getInt("edition", 0));
        host.click("确定");
        assertNull(host.dialog());
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void newerAgreementShowsAfterLoginThenMain() {
        // With edition 1 stored, the app's edition 2 counts as newer; login's wait also ends when
        // the "新用户协议" dialog appears.
        Host host = loginScreen(1);
        login(host, EMAIL, PASSWORD);
        until(host, () -> host.dialog() != null);
        assertTrue(host.texts().contains("新用户协议"));
        assertEquals(LoginActivity.class, host.top().getClass());
        host.click("确定");
        until(host, MainActivity.class);
        // Runs on for 3 s to check that the agreement dialog does not come back on the main
        // screen.
        host.run(3000);
        assertNull(host.dialog());
        assertEquals(2, prefs("protocol").getInt("edition", 0));
    }

    @Test
    public void newerAgreementShowsOnMainAfterAutoLogin() {
        // The same edition-1 setup as above, but here the saved account logs in automatically
        // instead of through the login form.
        prefs("protocol").edit().putBoolean("isFirst", false).putInt("edition", 1).commit();
        Host host = startLoggedIn();
        until(host, () -> host.dialog() != null);
        assertTrue(host.texts().contains("新用户协议"));
        assertEquals(2, prefs("protocol").getInt("edition", 0));
    }

    // ---- J4: forgot password ----

    @Test
    public void forgotPasswordWithRightCodeChangesIt() {
        Host host = forgotPassword();
        // The code the stub server last sent goes into the same field id that held the email on
        // the previous step.
        host.type("et_fragment_logister_email", server.getLastValidateCode());
        host.click("下一步");
        host.type("password_fragment_logister_setpass", "abcdef");
        host.type("newpassword_fragment_logister_setpass", "abcdef");
        host.click("bt_next_fragment_logister_setpass");
        until(host, LoginActivity.class);
        // The server keeps only the MD5 of the new password.
        assertEquals(StringCodec.md5("abcdef"), server.getPasswordMd5());

        login(host, EMAIL, "abcdef");
        until(host, MainActivity.class);
    }

    @Test
    public void forgotPasswordMismatchAndWrongCodeFail() {
        Host host = forgotPassword();
        assertTrue(host.texts().contains(EMAIL));
        // Picks a code that cannot match the one sent: "000001" if the sent code is "000000",
        // otherwise "000000".
        host.type("et_fragment_logister_email", "000000".equals(server.getLastValidateCode()) ? "000001" : "000000");
        host.click("下一步");
        host.type("password_fragment_logister_setpass", "abcdef");
        host.type("newpassword_fragment_logister_setpass", "abcdeg");
        host.click("bt_next_fragment_logister_setpass");
        assertTrue(host.texts().contains("两次输入密码不一致！"));
        // Closes the mismatch dialog; only the second field is retyped, because the first still
        // holds "abcdef".
        host.click("确定");

        host.type("newpassword_fragment_logister_setpass", "abcdef");
        host.click("bt_next_fragment_logister_setpass");
        until(host, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("重置密码失败！验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(ForgetPassActivtiy.class, host.top().getClass());
        // The failed reset leaves the server's password unchanged.
        assertEquals(StringCodec.md5(PASSWORD), server.getPasswordMd5());
    }

    // ---- J5: how to register, leaving ----

    @Test
    public void registerHelpOpensWebViewAndBackAsksToExit() {
        Host host = loginScreen(2);
        host.click("如何注册");
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("如何注册"));
        host.click("返回");
        assertEquals(LoginActivity.class, host.top().getClass());

        // The first back press opens the exit question; Cancel closes it, and a second back press
        // followed by OK finishes the screen.
        host.back();
        assertTrue(host.texts().contains("退出应用？"));
        host.click("取消");
        assertNull(host.dialog());
        host.back();
        host.click("确定");
        // The app has left when Host has popped its last activity (top is null) or the remaining
        // one is finishing.
        assertTrue(host.top() == null || host.top().isFinishing());
    }

    // ---- helpers ----

    /** A new process: LoginActivity has not yet checked the agreement. */
    private static void firstLaunch() throws Exception {
        // The field is private and static, so set receives null as its target object.
        java.lang.reflect.Field first = LoginActivity.class.getDeclaredField("firstLaunch");
        first.setAccessible(true);
        first.set(null, true);
    }

    private static SharedPreferences prefs(String name) {
        // Opens the application's private preferences file of that name, which is what the asserts
        // read.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The login screen after the splash, the agreement of the given version already read. */
    private static Host loginScreen(int edition) {
        // commit writes synchronously, so the splash reads these values when the launch below
        // starts.
        prefs("protocol").edit().putBoolean("isFirst", false).putInt("edition", edition).commit();
        Host host = Host.launch(6000);
        until(host, LoginActivity.class);
        return host;
    }

    private static void login(Host host, String email, String password) {
        ShadowToast.reset();
        host.type("et_account_activity_login", email);
        host.type("et_pass_activity_login", password);
        host.click("bt_fragment_login");
        // The wait ends on a toast, on leaving the login screen, or on the newer-agreement dialog;
        // && binds tighter than ||.
        until(host, () -> ShadowToast.getTextOfLatestToast() != null || host.top().getClass() != LoginActivity.class
                || host.dialog() != null && host.texts().contains("新用户协议"));
    }

    /** Forgot password from the login screen: the code is sent to the account's email. */
    private Host forgotPassword() {
        Host host = loginScreen(2);
        host.click("忘记密码");
        host.type("edit_fragment_input_account", EMAIL);
        host.click("发送验证码");
        until(host, () -> host.texts().contains("下一步"));
        return host;
    }

    /** Host time runs ahead of real time: a slow answer (the first HTTPS call of a JVM) gets up to 20 s. */
    private static void until(Host host, java.util.function.BooleanSupplier shown) {
        // 20_000_000_000 ns is 20 s of wall-clock time, and each run(100) advances host time 100
        // ms but sleeps only 15 ms. The condition is checked before the first run, so the loop
        // returns at once if it already holds; on timeout it returns silently and the caller's
        // assert decides.
        for (long end = System.nanoTime() + 20_000_000_000L; !shown.getAsBoolean() && System.nanoTime() < end; ) {
            host.run(100);
        }
    }

    private static void until(Host host, Class<?> screen) {
        until(host, () -> host.top() != null && host.top().getClass() == screen);
        // Turns a timeout into an assertion failure that names the expected screen.
        assertEquals(screen, host.top().getClass());
    }

    @Test
    public void setPasswordKeepsTheCodeWhenTheScreenIsMadeAnew() {
        Host host = forgotPassword();
        host.type("et_fragment_logister_email", server.getLastValidateCode());
        host.click("下一步");
        // the screen turned: the system makes the activity and its fragments anew
        host.top().recreate();
        host.run(1000);
        host.type("password_fragment_logister_setpass", "abcdef");
        host.type("newpassword_fragment_logister_setpass", "abcdef");
        host.click("bt_next_fragment_logister_setpass");
        until(host, LoginActivity.class);
        assertEquals(StringCodec.md5("abcdef"), server.getPasswordMd5());
    }
}
