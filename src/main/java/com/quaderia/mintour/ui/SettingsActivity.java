/*
 * Settings screen that routes four tappable rows, a logout button and a notification toggle
 * through one onClick dispatcher. Its state lives in shared preferences.
 * "Settings"/"ReceiveNotify" holds the toggle, and "update_info" holds the pending version code
 * and the hint text that showUpdateInfo writes and initViews shows. The update check, logout and
 * cache clearing each open a dialog whose listener classes receive this activity. The cache size
 * is the byte total of three directory trees, shown in whole megabytes.
 */
package com.quaderia.mintour.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.quaderia.mintour.R;
import com.quaderia.mintour.config.AppConfig;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.widget.TitleBar;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener{

    public static int logoutResultCode = 6;

    private FrameLayout checkUpdateLayout;
    private FrameLayout cleanCacheLayout;
    private FrameLayout contactServiceLayout;
    private Button logoutButton;
    private FrameLayout aboutUsLayout;

    private TextView updateInfoText;

    private ImageView notifyToggle;

    TextView memoryText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initViews() {
        updateInfoText = (TextView) findViewById(R.id.update_info_settings);
        // Shows whatever showUpdateInfo last stored under "info". It is empty if nothing was
        // stored or after SplashActivity.restoreSettings has blanked it.
        updateInfoText.setText(context.getSharedPreferences("update_info", Context.MODE_PRIVATE).getString("info", ""));
        notifyToggle = (ImageView) findViewById(R.id.iv_toggle_activity_settings);
        notifyToggle.setOnClickListener(this);
        SharedPreferences settingsPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
        // Notifications default to on when the user has never toggled them; SplashActivity reads
        // the same key with the same default.
        boolean notify = settingsPreferences.getBoolean("ReceiveNotify", true);
        notifyToggle.setSelected(notify);
        checkUpdateLayout = (FrameLayout) findViewById(R.id.check_update_activity_settings);
        cleanCacheLayout = (FrameLayout) findViewById(R.id.clean_cache_activity_settings);
        contactServiceLayout = (FrameLayout) findViewById(R.id.contact_customer_service_activity_settings);
        
        checkUpdateLayout.setOnClickListener(this);
        cleanCacheLayout.setOnClickListener(this);
        contactServiceLayout.setOnClickListener(this);

        logoutButton = (Button) findViewById(R.id.bt_log_out_activity_settings);
        logoutButton.setOnClickListener(this);
        aboutUsLayout = (FrameLayout) findViewById(R.id.about_us_activity_settings);
        aboutUsLayout.setOnClickListener(this);

        memoryText = (TextView) findViewById(R.id.tv_memory_activity_settings);

        TitleBar tb = (TitleBar) findViewById(R.id.titlebar_activity_settings);
        tb.setLeftText(getResources().getString(R.string.me));
        tb.setLeftImage(R.drawable.icon_back_white);
        tb.setTitleText(getResources().getString(R.string.setting));
        tb.setLeftButtonClickListener(new SettingsBackListener(this));
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        // Integer division truncates: 3,670,016 bytes (3.5 MB) shows as "3M", and anything under 1
        // MB shows "0M".
        memoryText.setText(getCacheSize() / (1024 * 1024) + "M");
    }

    @Override
    public void onClick(View v) {
        // Branches match views by identity with the fields assigned in initViews; a view that is
        // none of them does nothing.
        if(v == aboutUsLayout){
            startActivity(new Intent(context, AboutUsActivity.class));
        }
        if(v == logoutButton){
            logout();
        }
        if (v == checkUpdateLayout){
            checkUpdate();
        }
        if (v == cleanCacheLayout){
            clearCache();
        }
        if(v == contactServiceLayout){
            Intent intent = new Intent(context, ChatActivity.class);
            // Opens the chat screen with chatType 1, a fixed peer id and the nickname shown for
            // customer service.
            intent.putExtra("chatType", 1);
            intent.putExtra("userId", "123456");
            intent.putExtra("nickname", "客服");
            startActivity(intent);
        }
        if (v == notifyToggle){
            toggleNotification();
        }

    }

    /**
     * 切换推送
     */
    private void toggleNotification(){
        // Flips the selection first; all three consumers below then read the new value from
        // notifyToggle.isSelected(), so preferences, chat SDK and app agree.
        if (notifyToggle.isSelected()){
            notifyToggle.setSelected(false);
        }else {
            notifyToggle.setSelected(true);
        }
        // commit writes synchronously, so the value is on disk before the SDK and app are updated.
        getSharedPreferences("Settings", MODE_PRIVATE).edit().putBoolean("ReceiveNotify", notifyToggle.isSelected()).commit();
        // 设置接收通知
        HXSDKHelper.getInstance().getModel().setSettingMsgNotification(notifyToggle.isSelected());
        // 系统通知
        MyApp.getInstance().setNotificationEnabled(notifyToggle.isSelected());
    }

    /**
     * 确认退出
     */
    private void logout(){
        // Only asks for confirmation here; LogoutClickListener and LogoutCancelListener get this
        // activity to act on the choice.
        Dialog logoutDialog = DialogUtil.createDialogWithTwoButtons(context, "提醒", "确认退出登录？", "确定", "取消",
                new LogoutClickListener(this), new LogoutCancelListener(this));
        logoutDialog.show();
    }

    /**
     * 升级和更新
     */
    private void checkUpdate() {
        // The dialog goes to UpdateCheckCallback together with this activity; nothing in this
        // method dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在检查更新中...");
        progressDialog.show();
        MyApp.getInstance().getGuideApi().checkVersion(MyApp.getInstance().getVersionCode(),
                new UpdateCheckCallback(this, progressDialog));
    }

    /**
     * Non-cancelable, so the user has to press the button; SettingsAlertDismissListener gets this
     * activity.
     */
    final void showLatestVersionDialog() {
        Dialog latestDialog = DialogUtil
                .createNonCancelableDialog(this.context, "提示！",
                        "您的版本已经是最新版了。", "确定",
                        new SettingsAlertDismissListener(this));
        latestDialog.show();
    }

    /**
     * 显示升级信息
     */
    void showUpdateInfo(JSONObject result) throws JSONException {
        // Expects the keys version_code, version_name and apk_url. getInt and getString throw
        // JSONException if a key is missing or has the wrong type. The version code is committed
        // first, so a later failure leaves it saved without the hint text.
        int newVersionCode = result.getInt("version_code");
        // SplashActivity.restoreSettings compares this stored code with the installed one and
        // blanks "info" once the app is at least that new. For example, stored 12 with installed
        // 12 clears it, while installed 11 keeps it.
        context.getSharedPreferences("update_info", Context.MODE_PRIVATE).edit().putInt("versionCode", newVersionCode).commit();
        String newVersionName = result.getString("version_name");
        String newVersion = "可更新至" + newVersionName + "版本";
        updateInfoText.setText(newVersion);
        final String apkUrl = result.getString("apk_url");
        // The same text goes on screen now and into "info", so initViews shows it on later visits.
        context.getSharedPreferences("update_info", Context.MODE_PRIVATE).edit().putString("info", newVersion).commit();
        Dialog updateDialog = DialogUtil
                .createDialogWithTwoButtons(context, "提醒",
                        "检查到新版本" + newVersionName + "下载更新？", "确定",
                        "取消", new UpdateConfirmListener(this, apkUrl),
                        new UpdateCancelListener(this));
        updateDialog.show();
    }

    /**
     * Sums three trees: the app's CACHE_DIR, the internal files directory and the internal cache
     * directory. A root that is missing adds 0.
     */
    final long getCacheSize() {
        long imageCache = 0, fileCache = 0, cacheCache = 0;
        imageCache += getFileSize(new File(AppConfig.CACHE_DIR));
        fileCache += getFileSize(getFilesDir());
        cacheCache += getFileSize(getCacheDir());
        return imageCache + fileCache + cacheCache;
    }

    /**
     * Recurses depth first: a file adds its length and a directory adds the sum of its children. A
     * 2 KB file beside a folder holding a 3 KB file gives 5120.
     */
    private long getFileSize(File file) {
        if (file.isFile()) {
            return file.length();
        } else {
            long result = 0;
            File[] fList = file.listFiles();
            // A folder that does not exist lists as null and counts as empty.
            for (int i = 0; fList != null && i < fList.length; i++) {
                result += getFileSize(fList[i]);
            }
            // Logs once for every directory visited, including empty or missing ones.
            Logger.logDebug("ss", "result:"+result);
            return result;
        }
    }

    private void clearCache() {
        // Measured before asking, so an empty cache gets a toast and no dialog.
        final long cache = getCacheSize();
        if (cache <= 0){
            showToast("没有缓存可以清理");
            return;
        }
        // Nothing is deleted in this method; the two listeners get this activity to act on the
        // user's choice.
        Dialog clearDialog = DialogUtil
                .createDialogWithTwoButtons(context, "清理缓存", "是否清除缓存",
                        "确定", "取消", new ClearCacheClickListener(this),
                        new ClearCacheCancelListener(this));
        clearDialog.show();
    }

    /**
     * Deletes each regular file beneath the path. It walks into directories but leaves them in
     * place, and it ignores a path that is neither a file nor a directory.
     */
    final void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            for (File f : fileList) {
                deleteRecursively(f);
            }
        }
    }

}
