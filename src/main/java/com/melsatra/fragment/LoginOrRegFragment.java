/*
 * Holds two entry points, login and register, and each first calls the subclass's plyerNeedStop
 * and then opens AccountActivity. The account_mode extra is 12 for login and 13 for register.
 * Subclasses supply only plyerNeedStop.
 */
package com.melsatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbell.R;
import com.melsatra.activity.account.AccountActivity;

public abstract class LoginOrRegFragment extends Fragment {
    View loginView;
    View registerView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are not applied against the
        // container.
        View v = inflater.inflate(R.layout.fg_login_regist, null);
        loginView = v.findViewById(R.id.to_login);
        registerView = v.findViewById(R.id.to_reqister);
        // Must follow the two lookups, because setOnClikListener dereferences loginView and
        // registerView.
        setOnClikListener();
        return v;
    }

    private void gotToWelcomActivity(int mode) {
        Intent it = new Intent(getActivity(), AccountActivity.class);
        it.putExtra("account_mode", mode);
        startActivity(it);
    }

    public void setOnClikListener() {
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plyerNeedStop();
                gotToWelcomActivity(12);
            }
        });
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plyerNeedStop();
                gotToWelcomActivity(13);
            }
        });
    }

    /**
     * Invoked by both click handlers just before the account screen starts.
     */
    public abstract void plyerNeedStop();
}
