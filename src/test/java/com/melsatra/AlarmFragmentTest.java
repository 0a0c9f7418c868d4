package com.melsatra;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorbell.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melsatra.clientj.webapi.NVRestFactory;
import com.melsatra.manager.NVAlarmManager;
import com.melsatra.view.LoadingRelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class AlarmFragmentTest extends CloudTest {
    private MainActivity activity;
    private ListView alarms;

    /** Opens the main screen and waits for both lists: the alarm list has a header and a footer. */
    private void open() throws Exception {
        activity = openMain("alice", "alice123");
        alarms = ((PullToRefreshListView) activity.findViewById(R.id.movelist_listview_id)).getRefreshableView();
        ListView devices = (ListView) activity.findViewById(R.id.myview_listview_id);
        // Five alarm rows are three alarms plus the header and footer; eight device rows are the
        // device list's full load.
        waitFor(() -> alarms.getCount() == 5 && devices.getCount() == 8);
    }

    @Test
    public void theListLoadsOnResumeAndMoreLoadsWhatTheCloudNowHolds() throws Exception {
        open();
        // The first dialog shown on opening carries the storage-unmounted error text.
        assertEquals(activity.getString(R.string.error_sd_unmounted_str), message(ShadowDialog.getShownDialogs().get(0)));
        // Position 1 is the first alarm, because position 0 is the header.
        View row = alarms.getAdapter().getView(1, null, alarms);
        assertEquals("Front Door", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2026-12-01 08:15", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        // Deleting every alarm directly at the cloud, without the app seeing it, shows that the
        // more button fetches afresh instead of reusing the loaded list.
        NVRestFactory.getRestClient().deleteAlarmInfo(NVAlarmManager.getNVAlarmManager().getAlarmInfoList());
        activity.findViewById(R.id.more_btn).performClick();
        // Two rows left are just the header and footer, so no alarms remain.
        waitFor(() -> alarms.getCount() == 2);
        // Child 1 of the loading layout is its text view, which the empty result makes visible
        // with the no-data text.
        TextView empty = (TextView) ((LoadingRelativeLayout) activity.findViewById(R.id.progres_ll_3)).getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No data", empty.getText().toString());
    }

    @Test
    public void aTapOpensTheGridFor01SerialsAndOldFirmwareElseTheExpandedEvent() throws Exception {
        open();
        // Rows 1 and 2 open the grid screen and row 3 opens the expanded event screen; the example
        // data decides which alarm takes which route.
        alarms.performItemClick(alarms, 1, 0);
        assertEquals("Front Door", started(activity, AlarmGridActivity.class).getTitle());
        alarms.performItemClick(alarms, 2, 0);
        assertEquals("Back Door", started(activity, AlarmGridActivity.class).getTitle());
        alarms.performItemClick(alarms, 3, 0);
        assertEquals("Garage", started(activity, AlarmEventExpandActivity.class).getTitle());
    }

    @Test
    public void aConfirmedLongPressDeletesTheAlarmAtTheCloud() throws Exception {
        open();
        // Long-pressing row 2, the second alarm, and confirming leaves four rows; the cloud then
        // holds two alarms, and the one now second has id 3.
        alarms.getOnItemLongClickListener().onItemLongClick(alarms, alarms, 2, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> alarms.getCount() == 4);
        assertEquals(2, NVRestFactory.getRestClient().getAlarmInfoList().size());
        assertEquals("3", NVRestFactory.getRestClient().getAlarmInfoList().get(1).alarmID);
    }

    @Test
    public void theHelpButtonOpensTheHelpPage() throws Exception {
        open();
        activity.findViewById(R.id.navbar_next_button_tv).performClick();
        AlarmHelpActivity help = started(activity, AlarmHelpActivity.class);
        assertEquals(help.getString(R.string.alarm_help_paragraph1),
                ((TextView) help.findViewById(R.id.qrconfig_guide_paragraph1)).getText().toString());
        ViewFlipper flipper = (ViewFlipper) help.findViewById(R.id.flipper);
        assertEquals(2, flipper.getChildCount());
        // The flipper holds two pages and is already flipping automatically when the screen opens.
        assertTrue(flipper.isFlipping());
        TextView second = (TextView) help.findViewById(R.id.qrconfig_guide_paragraph2);
        assertTrue(second.isShown());

        // A fresh help screen that is recreated must show the same second-paragraph text as the
        // first instance.
        help = Robolectric.buildActivity(AlarmHelpActivity.class).setup().recreate().get();
        assertEquals(second.getText(), ((TextView) help.findViewById(R.id.qrconfig_guide_paragraph2)).getText());
    }
}
