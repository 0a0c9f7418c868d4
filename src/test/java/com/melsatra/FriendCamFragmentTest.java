package com.melsatra;

import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorbell.R;
import com.melsatra.activity.video.PhoneVideoActivity;
import com.melsatra.misc.WarningDialog;
import com.melsatra.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FriendCamFragmentTest extends CloudTest {
    private MainActivity activity;
    private PullToRefreshListView list;

    private void open(String password, int rows) throws Exception {
        activity = openMain("alice", password);
        list = (PullToRefreshListView) activity.findViewById(R.id.myview_listview_id);
        waitFor(() -> list.getCount() == rows);
    }

    /** The text of row i; row 0 is the refresh header. */
    private String row(int i) {
        // Each row's view is itself a TextView, so the view from getView is cast directly.
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    @Test
    public void aLoadNamesTheNewlySharedDevicesAndAPullLoadsAgainWithNoNotice() throws Exception {
        // The push stub keeps its tags in a static set that outlives each test, so it is cleared
        // before checking that the load binds the device serials.
        JPushInterface.tags.clear();
        open("alice123", 8);
        assertEquals("Porch PIR", row(1));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The notice names the newly shared devices, and its message doubles as the assertion's
        // failure text.
        assertTrue(message(notice), message(notice).contains("Porch PIR") && message(notice).contains("Garage"));
        assertTrue(JPushInterface.tags.contains("300000000002"));

        // A down at y 0 while the list is at its top and an up at y 400 make a pull longer than a
        // fifth of the list's height, so the header switches to its loading text.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals("Loading…", row(0));
        waitFor(() -> row(0).startsWith("Last update"));
        // A refresh after the first load posts no new notice, so the latest dialog is still the
        // one from the first load.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());

        // With the saved credential cleared, a click refresh leaves the header on its last-update
        // text with no waiting at all.
        activity.getSharedPreferences("nv_key", 0).edit().clear().commit();
        list.clickRefresh();
        assertTrue(row(0).startsWith("Last update"));
    }

    @Test
    public void aTapOpensTheScreenOfTheSerialsKind() throws Exception {
        open("alice123", 8);
        Class<?>[] screens = {PIRActivity.class, SmartSwitchActivity.class, WeatherStationActivity.class,
                AirQualityActivity.class, PhoneVideoActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Rows 1 to 5 map in order to the five device screens, and each screen takes its row's
            // text as its title.
            list.performItemClick(list, i + 1, 0);
            assertEquals(row(i + 1), started(activity, screens[i].asSubclass(DeviceActivity.class)).getTitle());
        }
        list.performItemClick(list, 5, 0);
        // Row 5 opens the video screen, which receives mode 13 in its intent.
        assertEquals(13, started(activity, PhoneVideoActivity.class).getIntent().getIntExtra("key_mode", 0));
    }

    @Test
    public void aConfirmedLongPressDeletesTheShareAtTheCloud() throws Exception {
        open("alice123", 8);
        // Row 7, the last device, is deleted at the cloud; afterwards seven rows remain and row 6
        // still shows Back Door.
        list.getOnItemLongClickListener().onItemLongClick(list, list, 7, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getCount() == 7);
        assertEquals("Back Door", row(6));
    }

    @Test
    public void aFailedDeleteAnsweredAfterTheListLeftIsDropped() throws Exception {
        open("alice123", 8);
        // With the cloud stopped the delete must fail. Removing the fragment before that failure
        // returns, then running the looper, checks that the late error passes without an
        // exception.
        cloud.stop();
        list.getOnItemLongClickListener().onItemLongClick(list, list, 7, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().remove(fragments.findFragmentByTag("friend_cam")).commitNow();
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aCloudErrorShowsTheWarningDialogAndTheAlarmsErrorDialog() throws Exception {
        // A wrong password leaves only the header row. The error text then shows in two dialogs,
        // and at least one dialog shown is a WarningDialog.
        open("wrong", 1);
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> "Wrong user name or password".equals(message(d))).count() == 2);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof WarningDialog));
    }
}
