/*
 * Hosts the password reset flow. When the view is set up it places InputAccountFragment in the
 * content container under its tag; the later steps are added by the fragments themselves into the
 * same container.
 */
package com.quaderia.mintour.logister;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaderia.mintour.R;
import com.quaderia.mintour.ui.BaseActivity;

public class ForgetPassActivtiy extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setupView(Bundle arguments) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        InputAccountFragment inputAccountFragment = new InputAccountFragment();
        trans.add(R.id.content_view_activity_forget_pass, inputAccountFragment, "InputAccountFragment");
        trans.commit();
    }
}
