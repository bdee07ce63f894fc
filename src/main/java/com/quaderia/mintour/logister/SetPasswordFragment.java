/*
 * Last step of the password reset screens. It collects the new password twice and, when both
 * entries match, asks MyApp's current user to reset the password with the verification code from
 * EmailVerifyFragment. The code travels in the fragment arguments and is read back in initData.
 * The server reply goes to ResetPasswordCallback together with a progress dialog created for this
 * request.
 */
package com.quaderia.mintour.logister;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.ui.fragment.BaseFragment;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.widget.TitleBar;

public class SetPasswordFragment extends BaseFragment implements View.OnClickListener {

    //返回键
    private TitleBar titleBar;

    private Button nextButton;
    private EditText passwordInput, confirmInput;
    /**
     * Read from the arguments in initData, which the view setup runs before any click can reach
     * onClick.
     */
    private String code;

    /**
     * The system calls this when it re-creates the fragment and restores the arguments set by the
     * other constructor.
     */
    public SetPasswordFragment() {

    }

    @SuppressLint("ValidFragment")
    public SetPasswordFragment(String code) {
        // Kept in the arguments, which the system hands back when it re-creates the fragment.
        Bundle args = new Bundle();
        args.putString("code", code);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_logister_setpassword;
    }

    @Override
    protected void initView(View view) {
        nextButton = (Button) view.findViewById(R.id.bt_next_fragment_logister_setpass);
        nextButton.setOnClickListener(this);
        passwordInput = (EditText) view.findViewById(R.id.password_fragment_logister_setpass);
        confirmInput = (EditText) view.findViewById(R.id.newpassword_fragment_logister_setpass);
        titleBar = (TitleBar) view.findViewById(R.id.titlebar_fragment_logister_setpass);
        titleBar.setTitleText("设置新密码");
        titleBar.setLeftImage(R.drawable.icon_back_white);
        titleBar.setLeftText("返回");
        titleBar.setLeftButtonClickListener(new SetPasswordBackListener(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reading from the arguments rather than a constructor field keeps the code after the
        // fragment is re-created.
        code = getArguments().getString("code");
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            String password = passwordInput.getText().toString();
            String retype = confirmInput.getText().toString();
            // Only equality is checked here, so two empty fields pass and are sent to the server.
            if (!password.equals(retype)) {
                DialogUtil.createNonCancelableDialog(getActivity(), "提示", "两次输入密码不一致！", "确定", new PasswordMismatchListener(this)).show();
            } else {
                ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("重置密码...");
                // retype equals password at this point, so either value could be sent.
                MyApp.getInstance().getCurrentUser().resetPassword(code, retype, new ResetPasswordCallback(this, progressDialog));
            }
        }
    }
}
