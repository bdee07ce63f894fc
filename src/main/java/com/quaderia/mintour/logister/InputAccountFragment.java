/*
 * First step of the password reset screens. It takes an email address and asks the server for a
 * verification code through User.requestVerifyCode. Once SendCodeCallback reports success, it
 * hides itself and shows EmailVerifyFragment for that address. A new progress dialog is created
 * for each request, and the callback shows and dismisses it.
 */
package com.quaderia.mintour.logister;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.ui.fragment.BaseFragment;
import com.quaderia.mintour.widget.TitleBar;

/**
 * 输入邮箱
 */
public class InputAccountFragment extends BaseFragment implements View.OnClickListener {

    //返回键
    private TitleBar titleBar;
    private EditText accountInput;
    private Button sendCodeButton;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_input_account;
    }

    @Override
    protected void initView(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.titlebar_fragment_input_account);
        titleBar.setTitleText("忘记密码");
        titleBar.setLeftImage(R.drawable.icon_back_white);
        titleBar.setLeftText("返回");


        accountInput = (EditText) view.findViewById(R.id.edit_fragment_input_account);
        sendCodeButton = (Button) view.findViewById(R.id.register_fragment_input_account);
        sendCodeButton.setText("发送验证码");
        sendCodeButton.setOnClickListener(this);
        titleBar.setLeftButtonClickListener(new InputAccountBackClickListener(this));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeButton) {
            // A fresh User that carries only the email. SendCodeCallback passes this same object
            // to MyApp.setUser on success.
            User requester = new User();
            // The address is sent as typed, with no trimming or validation here.
            requester.setEmail(accountInput.getText().toString());
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("获取验证码...");
            requester.requestVerifyCode(new SendCodeCallback(this, requester, progressDialog));
        }
    }

    /**
     * Called from SendCodeCallback.onSuccess. It reads accountInput again, so the next screen
     * shows whatever the field holds at that moment.
     */
    final void goToEmailFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment emailFragment = fragmentManager.findFragmentByTag("EmailFragment");
        transaction.hide(this);
        // On later sends the tagged fragment is reused and keeps the address it was created with.
        if (emailFragment == null) {
            transaction.add(getId(), EmailVerifyFragment.newInstance(accountInput.getText().toString()), "EmailFragment");
        } else {
            transaction.show(emailFragment);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        //添加到返回栈
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
