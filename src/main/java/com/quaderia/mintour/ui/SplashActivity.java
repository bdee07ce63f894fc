/*
 * Splash screen that prepares app state, then waits for a login-status broadcast before moving on.
 * initViews restores notification settings, clears the current user, records connectivity and
 * display metrics, flags whether the OS version is supported, and registers LoginReceiver, which
 * onDestroy unregisters. The first broadcast decides the path: a true status runs autoLogin with
 * the stored credentials, and a false one shows a toast and schedules SplashToLoginRunnable.
 * navigateWithToast and navigateDelayed wait 2300 ms minus the time already spent, never less than
 * zero. setupView separately schedules PushCheckRunnable after 2.5 s.
 */
package com.quaderia.mintour.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager.LayoutParams;

import com.easemob.applib.controller.HXSDKHelper;
import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.StringCodec;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {

    /**
     * A boxed Boolean set in initViews before the receiver is registered, so it is non-null when
     * onReceive unboxes it.
     */
    static Boolean isSdkSupported;
    private LoginReceiver receiver;

    /**
     * Makes the receiver act on only the first broadcast; later ones are ignored.
     */
    boolean statusReceived = false;

    public class LoginReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(!statusReceived){
                boolean status = intent.getBooleanExtra("status", false);
                statusReceived = true;
                if(status){
                    // On an unsupported SDK the exit dialog is already showing, so a true status
                    // does nothing more here.
                    if (isSdkSupported)
                        autoLogin();
                }else{
                    navigateWithToast("推送绑定失败！", 0L);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {

        restoreSettings();

        // Clears any user left from an earlier session before autoLogin builds a new one.
        MyApp.getInstance().setUser(null);

        receiver = new LoginReceiver();

        // Sets the connectivity flag that autoLogin reads later, when the broadcast arrives.
        checkNetwork();
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        Logger.logDebug(getLocalClassName() , MyApp.getInstance()+"");
        // Display metrics are captured only if the application has none yet, then reused.
        if (MyApp.getInstance().getDisplayMetrics() == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            MyApp.getInstance().setDisplayMetrics(dm);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isSdkSupported = false;
            Dialog exitDialog = DialogUtil
                    .createNonCancelableDialog(
                            context,
                            "抱歉",
                            "您的设备安卓版本过低，不能支持该应用正常运行！",
                            "确定", new SplashExitClickListener(this));
            exitDialog.show();
        } else {
            isSdkSupported = true;
        }
        // Registered last, after isSdkSupported has been assigned.
        registerReceiver(receiver, new IntentFilter("com.quaderia.mintour.ui.SplashActivity.MyLoginReciver"));
    }

    /**
     * 恢复设置
     */
    private void restoreSettings(){
        SharedPreferences preferences = getSharedPreferences("update_info", MODE_PRIVATE);
        int versionCode = preferences.getInt("versionCode", 0);
        // Blanks the update hint once the installed version has caught up with the code stored by
        // SettingsActivity. For example, stored 0 or 12 with installed 12 clears it, while stored
        // 13 keeps it.
        if(MyApp.getInstance().getVersionCode() >= versionCode){
            preferences.edit().putString("info", "").commit();
        }

        // 关闭声音提醒
        HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
        // 关闭震动提醒
        HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
        // 设置接收通知
        boolean notify = getSharedPreferences("Settings", MODE_PRIVATE).getBoolean("ReceiveNotify", true);
        HXSDKHelper.getInstance().getModel().setSettingMsgNotification(notify);
    }

    final void autoLogin() {
        // Marks the start of the login attempt and is passed to SplashLoginCallback. In the
        // offline branch the elapsed time is only what this method itself took.
        final long start = System.currentTimeMillis();
        if (MyApp.getInstance().isNetworkConnected()) {
            SharedPreferences loginPreferences = context.getSharedPreferences(
                    "Account", Context.MODE_PRIVATE);
            if (loginPreferences != null) {
                User tempUser = new User();
                String userName = loginPreferences.getString("Email", "");
                String passWord = loginPreferences.getString("Password", "");
                tempUser.setEmail(userName);
                // The stored password goes through shiftCharsDown and then MD5 before it is set on
                // the user.
                tempUser.setPassword(StringCodec.md5(StringCodec
                        .shiftCharsDown(passWord)));
                // A missing email or password skips the login call and goes straight to the full
                // 2300 ms wait, with no toast.
                if (userName == null || userName.equals("") || passWord == null
                        || passWord.equals(""))
                    navigateWithToast(null, 0);
                else tempUser.login(new SplashLoginCallback(this,
                        tempUser, start));
            }
        } else {
            String toast = "网络不给力，请检查网络连接！";
            long duration = System.currentTimeMillis() - start;
            navigateWithToast(toast, duration);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    final void navigateWithToast(String toast, long duration) {
        if (toast != null)
            showToast(toast);
        // The wait is 2300 ms minus the time already spent, floored at 0: 800 ms spent waits 1500
        // ms, and 3000 ms spent waits 0.
        long durationTime = 2300 - duration >= 0 ? 2300 - duration : 0;

        new Handler().postDelayed(new SplashToLoginRunnable(this), durationTime);
    }

    final void navigateDelayed(long spentTime) {
        long delayTime;
        // Same padding as navigateWithToast, but it schedules SplashToMainRunnable and shows no
        // toast.
        if (2300 - spentTime > 0) {
            delayTime = 2300 - spentTime;
        } else {
            delayTime = 0;
        }

        new Handler().postDelayed(new SplashToMainRunnable(this), delayTime);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        // Runs on its own timer, 2.5 s after setup, whatever the broadcast path does.
        new Handler().postDelayed(new PushCheckRunnable(this), 2500);
    }

    private void checkNetwork(){
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With no active network, the app counts as disconnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if(info != null && info.isConnected())
            MyApp.getInstance().setNetworkConnected(true);
        else
            MyApp.getInstance().setNetworkConnected(false);
    }

    /**
     * 推送
     */
    @Override
    protected void onResume() {
        super.onResume();
        cn.jpush.android.b.f.g(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cn.jpush.android.b.f.h(context);
    }
}
