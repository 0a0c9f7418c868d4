package com.melsatra;

import android.widget.EditText;

import com.dorbell.R;
import com.melsatra.activity.account.AccountActivity;
import com.melsatra.clientj.webapi.NVRestFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

public class AccountActivityTest extends CloudTest {
    /** Opens the account screen from the signed-out main screen's view of the mode, and submits. */
    private static AccountActivity submit(int mode, String username, String password) throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Mode 12 is reached through the log-in view and any other mode through the register view;
        // the next assertion checks that the started screen received that mode.
        main.findViewById(mode == 12 ? R.id.to_login : R.id.to_reqister).performClick();
        AccountActivity activity = started(main, AccountActivity.class);
        assertEquals(mode, activity.getIntent().getIntExtra("account_mode", 0));
        ((EditText) activity.findViewById(R.id.account_name)).setText(username);
        ((EditText) activity.findViewById(R.id.account_password)).setText(password);
        activity.findViewById(R.id.account_ok).performClick();
        // A submission ends either by finishing the screen or by showing an alert, so waiting for
        // either one covers both success and failure.
        waitFor(() -> activity.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    @Test
    public void logInSignsInAndReturnsToTheMainScreen() throws Exception {
        started(submit(12, "alice", "alice123"), MainActivity.class);
        assertEquals("alice", NVRestFactory.getKeyManager().loadUserCredential().username);
    }

    @Test
    public void registerOfANewNameSignsIn() throws Exception {
        started(submit(13, "carol", "carol789"), MainActivity.class);
        assertEquals("carol", NVRestFactory.getKeyManager().loadUserCredential().username);
    }

    @Test
    public void theCloudsErrorShowsAndTheScreenStays() throws Exception {
        AccountActivity activity = submit(12, "alice", "wrong");
        assertFalse(activity.isFinishing());
        assertNull(NVRestFactory.getKeyManager().loadUserCredential());
        assertEquals("Wrong user name or password", message(ShadowAlertDialog.getLatestAlertDialog()));
    }
}
