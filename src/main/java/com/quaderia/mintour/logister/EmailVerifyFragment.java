/*
 * Second step of the password reset screens. It shows the address the code was sent to and reads
 * the code the user types. On the next button it hides itself and shows SetPasswordFragment
 * carrying that code. The address arrives through the arguments set by newInstance, and each
 * forward step goes on the back stack so back returns here.
 */
package com.quaderia.mintour.logister;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.ui.fragment.BaseFragment;
import com.quaderia.mintour.widget.TitleBar;

public class EmailVerifyFragment extends BaseFragment implements View.OnClickListener {

    //返回键
    private TitleBar titleBar;
    private Button nextButton;
    private EditText codeInput;
    /**
     * Address read from the arguments in onCreate. It stays null when none was given and is only
     * displayed.
     */
    private String email;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_logister_email;
    }

    /**
     * Factory used by InputAccountFragment. Keeping the address in the arguments lets the system
     * rebuild the fragment with it.
     */
    public static EmailVerifyFragment newInstance(String emailAddress){
        Bundle args = new Bundle();
        args.putString("EmailAddress", emailAddress);
        EmailVerifyFragment fragment = new EmailVerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments is dereferenced directly, which holds when the fragment was built through
        // newInstance.
        if (args.getString("EmailAddress") != null)
            email = args.getString("EmailAddress");
    }

    @Override
    protected void initView(View view) {
        TextView emailText = (TextView) view.findViewById(R.id.tv_emailaddress_fragment_logister_email);
        emailText.setText(email);

        nextButton = (Button) view.findViewById(R.id.bt_fragment_logister_email);
        nextButton.setOnClickListener(this);

        codeInput = (EditText) view.findViewById(R.id.et_fragment_logister_email);

        titleBar = (TitleBar) view.findViewById(R.id.titlebar_fragment_logister_email );
        titleBar.setLeftText("返回");
        titleBar.setTitleText("忘记密码");
        titleBar.setLeftImage(R.drawable.icon_back_white);
        titleBar.setLeftButtonClickListener(new EmailBackClickListener(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // The code is passed on without checks; an empty field gives an empty code.
            showSetPassword(codeInput.getText().toString());
        }
    }

    private void showSetPassword(String code) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(this);
        // When a fragment with this tag already exists it is shown again as it is. A new one,
        // holding the given code, is created only the first time.
        Fragment setPasswordFragment = getFragmentManager().findFragmentByTag("SetPasswordFragment");
        if (setPasswordFragment == null) {
            // getId() is this fragment's container, so the new fragment takes the same slot.
            transaction.add(getId(), new SetPasswordFragment(code), "SetPasswordFragment");
        } else {
            transaction.show(setPasswordFragment);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        //添加到返回栈
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
