/*
 * Application object that keeps app-wide state behind a static instance set in onCreate: the
 * logged-in user, the API helper, network and notification flags, and display metrics. onCreate
 * creates the directories, reads the current connectivity and the stored notification setting,
 * then initialises the HX SDK helper and the push call. logout asks the backend to end the session
 * without acting on its answer and logs out through HXSDKHelper, while reset only clears the user.
 */
package com.quaderia.mintour.config;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.quaderia.mintour.R;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONObject;

/**
 * 应用
 */
public class MyApp extends Application {

    private static MyApp instance;

    private User user;
    private GuideApi guideApi;
    private boolean networkConnected;
    private boolean notificationEnabled;
    private DisplayMetrics displayMetrics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance and getAppTitle work for anything started later in onCreate;
        // before that, getAppTitle would throw.
        instance = this;
        AppConfig.init();
        guideApi = new GuideApi(this);
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Connectivity is read once here; later changes arrive only through setNetworkConnected.
        networkConnected = info != null && info.isConnected();
        displayMetrics = getResources().getDisplayMetrics();
        // The setting defaults to true when nothing has been stored yet.
        notificationEnabled = getSharedPreferences("Settings", MODE_PRIVATE).getBoolean("ReceiveNotify", true);
        // 环信
        new DemoHXSDKHelper().onInit(this);
        // 推送
        cn.jpush.android.b.f.a(this);
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static String getAppTitle() {
        return instance.getString(R.string.app_name);
    }

    /**
     * @return 当前登录用户，未登录为null
     */
    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public GuideApi getGuideApi() {
        return guideApi;
    }

    public boolean isNetworkConnected() {
        return networkConnected;
    }

    public void setNetworkConnected(boolean networkConnected) {
        this.networkConnected = networkConnected;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Wraps the checked exception so callers of getVersionName and getVersionCode need no
            // try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 环信账号
     */
    public void setUserName(String userName) {
        HXSDKHelper.getInstance().setHXId(userName);
    }

    public void setPassword(String password) {
        HXSDKHelper.getInstance().setPassword(password);
    }

    /**
     * 退出登录：结束后台会话，退出环信
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The backend call runs only when a user is set, and its listener ignores both outcomes,
        // so the HX logout below runs right away either way.
        if (user != null)
            guideApi.logout(user.getUserId(), user.getSessionId(), VolleyRequester.pushToken, new VolleyRequester.ResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                }

                @Override
                public void onError(VolleyRequester.ErrorReport error) {
                }
            });
        HXSDKHelper.getInstance().logout(unbindDeviceToken, callback);
    }

    public MyApp getDataManager() {
        return this;
    }

    /**
     * 清除登录数据
     */
    public void reset() {
        // Leaves the HX id, password and the other flags untouched.
        user = null;
    }
}
