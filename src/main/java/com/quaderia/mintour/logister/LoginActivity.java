/*
 * Login screen. It fills in the saved account and runs an agreement-edition check at start. On the
 * login button it checks the network and the push token before validating input and calling
 * User.login. The chain continues through LoginRequestCallback and EmLoginCallback, which save the
 * account and call checkEdition(true). EditionCheckCallback then posts to loginHandler, which
 * shows the agreement or opens MainActivity. The helper listeners and callbacks in this package
 * use the package-private fields here, so progressDialog, prefs, passwordInput and pushInitPending
 * are state shared across them.
 */
package com.quaderia.mintour.logister;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.ui.BaseActivity;
import com.quaderia.mintour.ui.WebViewActivity;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.StringCodec;
import com.quaderia.mintour.util.Validator;
import com.quaderia.mintour.util.VolleyRequester;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button loginButton;
    private TextView registerView, forgetPassView;
    private EditText accountInput;
    /**
     * Package-private so EmLoginCallback can read the typed password when it saves the account.
     */
    EditText passwordInput;
    /**
     * Shared by the whole login chain. LoginRequestCallback shows it, and LoginRequestCallback,
     * EmLoginCallback and LoginMessageHandler dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * The protocol preference file, holding isFirst, item and edition. It is assigned in initViews
     * before checkEdition reads it.
     */
    SharedPreferences prefs;

    /**
     * True until the user taps yes in the push-failure dialog. After that, a missing token leads
     * to the unsupported-push dialog instead of another retry offer.
     */
    boolean pushInitPending = true;

    /**
     * Plaintext password last loaded from the saved account or typed at login.
     */
    private String savedPassword;

    /**
     * Static, so it outlives a single LoginActivity instance within the process.
     * EditionCheckCallback clears it after handling a reply.
     */
    static boolean firstLaunch = true;

    /**
     * Both handlers are created along with the activity on the main thread, so they deliver there
     * and can show dialogs.
     */
    Handler loginHandler = new LoginMessageHandler(this);
    Handler protocolHandler = new ProtocolMessageHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        loginButton = (Button) findViewById(R.id.bt_fragment_login);
        loginButton.setOnClickListener(this);

        forgetPassView = (TextView) findViewById(R.id.tv_find_pass_fragment_login);
        forgetPassView.setOnClickListener(this);

        registerView = (TextView) findViewById(R.id.tv_how_register_fragment_login);
        registerView.setOnClickListener(this);

        accountInput = (EditText) findViewById(R.id.et_account_activity_login);
        passwordInput = (EditText) findViewById(R.id.et_pass_activity_login);

        TextView versionName = (TextView) findViewById(R.id.version_name_login);
        versionName.setText(MyApp.getInstance().getVersionName());

        progressDialog = new ProgressDialog(context);

        // Must be assigned before checkEdition below, which reads edition and isFirst from it.
        prefs = getSharedPreferences("protocol", MODE_PRIVATE);

        fillSavedAccount();

        // Startup check with afterLogin false. A reply can only show the first-run agreement
        // through protocolHandler; it never opens MainActivity.
        checkEdition(false);

    }

    /**
     * Reads the stored edition, or 0 if none, and asks GuideApi for the current agreement.
     * EditionCheckCallback handles both the reply and a failure.
     */
    public void checkEdition(final boolean afterLogin){
        int edition = prefs.getInt("edition", 0);
        Logger.logError("NowEdition", "" + edition);
        Logger.logError("editionFirst", "" + prefs.getBoolean("isFirst", true));
        GuideApi api = new GuideApi(this);

        api.getItem(edition, new EditionCheckCallback(this, edition, afterLogin));
    }

    private void fillSavedAccount(){
        // The file written by saveAccount.
        SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
        String email = prefs.getString("Email", null);
        if (email != null)
            accountInput.setText(email);
        savedPassword = prefs.getString("Password", null);
        if (savedPassword != null) {
            // Undoes the shiftCharsUp that EmLoginCallback applied when saving.
            savedPassword = StringCodec.shiftCharsDown(savedPassword);
            passwordInput.setText(savedPassword);
        }
    }

    @Override
    public void setupView(Bundle arguments) {

    }

    @Override
    public void onBackPressed() {
        // Back on this screen asks whether to quit the app. Confirming finishes the activity;
        // cancelling only closes the dialog.
        DialogUtil.createDialogWithTwoButtons(context, "提醒", "退出应用？", "确定", "取消",
                new ExitDialogListener(this), new CancelDialogListener(this)).show();
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton){
            // Checked first, so no push or login work starts while offline.
            if (!MyApp.getInstance().isNetworkConnected()) {
                showToast("请检查网络!");
                return;
            }
            checkPushAndLogin();
        }

        if (v == forgetPassView){
            openForgetPass();
        }

        if (v == registerView){
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("titleName", "如何注册");
            intent.putExtra("URL", "http://www.travelapp.example/leader.html");
            startActivity(intent);
        }
    }

    private void checkPushAndLogin() {
        // A non-empty push token is needed before logging in. The first miss offers a retry, and
        // later misses take the fallback branch.
        if (VolleyRequester.pushToken != null && !VolleyRequester.pushToken.equals("")) {
            doLogin();
        } else {
            if (pushInitPending) {
                DialogUtil.createTitleTwoButtonsDialog(context, "推送绑定失败！是否重试？", "是", "否",
                        new PushRetryListener(this), new RetryCancelListener(this)).show();
            } else {
                // The token is read once more, and a null result is replaced by a fixed non-empty
                // string. A later press then goes straight to doLogin unless the returned token
                // was empty. Both buttons of the dialog below lead to doLogin.
                VolleyRequester.pushToken = cn.jpush.android.b.f.d(getApplicationContext());
                if (VolleyRequester.pushToken == null)
                    VolleyRequester.pushToken ="123";
                DialogUtil.createTitleTwoButtonsDialog(context, "TravelApp推送暂时不支持您的手机！", "确定", "取消",
                        new RetryLoginListener(this), new PushLoginListener(this)).show();
            }
        }
    }

    private void openForgetPass() {
        Intent intent = new Intent(context, ForgetPassActivtiy.class);
        startActivity(intent);
    }

    /**
     * Called from checkPushAndLogin or from the push dialogs' listeners. It checks the trimmed
     * email and the untrimmed password length, then sends the MD5 of the trimmed password.
     */
    final void doLogin() {
        if (!Validator.isEmail(accountInput.getText().toString().trim())) {
            showToast("请输入有效邮箱");
        } else if (!Validator.isPasswordValid(passwordInput.getText().toString())) {
            showToast("请输入有效密码（6-12位）");
        } else {
            User loginUser = new User();
            savedPassword = passwordInput.getText().toString().trim();
            loginUser.setPassword(StringCodec.md5(savedPassword));
            loginUser.setEmail(accountInput.getText().toString().trim());
            // The dialog is only set up here; LoginRequestCallback.onStart is what shows it.
            progressDialog.setMessage("登陆中....");
            progressDialog.setCancelable(false);


            loginUser.login(new LoginRequestCallback(this, loginUser));
        }
    }

    /**
     * Replaces the saved pair. The password arrives already encoded by the caller.
     */
    final void saveAccount(String email, String password) {
        SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Email", email);
        editor.putString("Password", password);
        editor.commit();
    }
}
