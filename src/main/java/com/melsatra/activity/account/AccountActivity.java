/*
 * Reads the name and password when the button is clicked and runs the cloud calls in an
 * NVRestTask. On success it replaces the whole task with MainActivity. NVRestClient.login keeps
 * the credential, and later cloud calls send it.
 */
package com.melsatra.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbell.R;
import com.melsatra.MainActivity;
import com.melsatra.clientj.webapi.NVRestFactory;
import com.melsatra.clientj.webapi.NVRestTask;
import com.melsatra.clientj.webapi.exception.NVAPIException;
import com.melsatra.misc.WarningDialog;

/**
 * Logs in (account_mode 12) or registers and then logs in (13) at the cloud, then returns to the main
 * screen; the cloud's error shows in a WarningDialog and the screen stays.
 */
public class AccountActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any mode other than 13, or no extra at all, means login.
        final boolean register = getIntent().getIntExtra("account_mode", 12) == 13;
        setTitle(register ? R.string.register_str : R.string.login_str);
        setContentView(R.layout.activity_account);
        final EditText name = (EditText) findViewById(R.id.account_name);
        final EditText password = (EditText) findViewById(R.id.account_password);
        Button ok = (Button) findViewById(R.id.account_ok);
        ok.setText(register ? R.string.register_str : R.string.login_str);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read here on the main thread, before the task starts, because views
                // must not be touched from the background thread.
                final String username = name.getText().toString();
                final String pw = password.getText().toString();
                new NVRestTask() {
                    @Override
                    protected void call() throws NVAPIException {
                        // Registering does not sign in, so login follows. If register throws,
                        // login is skipped and the dialog shows register's error.
                        if (register) {
                            NVRestFactory.getRestClient().register(username, pw);
                        }
                        NVRestFactory.getRestClient().login(username, pw);
                    }

                    @Override
                    protected void onPostExecute(NVAPIException e) {
                        if (e != null) {
                            // The screen stays open, so the user can correct the fields and try
                            // again.
                            new WarningDialog(AccountActivity.this, e).show();
                            return;
                        }
                        // The flags start MainActivity in a fresh task and clear the old back
                        // stack, so Back does not return to this form.
                        startActivity(new Intent(AccountActivity.this, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                }.execute();
            }
        });
    }
}
