/*
 * Checks the main screen for a signed-in user on a phone and on a tablet. On a phone both lists
 * and the ad bar show, and the remove-ads control hides the ads. On a tablet the ads and the title
 * area are hidden, and a side pane names the chosen device.
 */
package com.melsatra;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbell.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends CloudTest {
    @Test
    public void signedInShowsBothListsAndAdsWhoseRemoveHidesThem() throws Exception {
        MainActivity activity = openMain("alice", "alice123");
        ListView devices = (ListView) activity.findViewById(R.id.myview_listview_id);
        waitFor(() -> devices.getCount() == 8);
        assertNotNull(activity.findViewById(R.id.movelist_listview_id));
        View ads = activity.findViewById(R.id.ocam_layout_ad_ll);
        assertEquals(View.VISIBLE, ads.getVisibility());
        activity.findViewById(R.id.remove_ads).performClick();
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onAPadAdsAndTitlesHideAndThePaneShowsTheChosenDevice() throws Exception {
        MainActivity activity = openMain("alice", "alice123");
        TextView pane = (TextView) activity.findViewById(R.id.device_pane);
        waitFor(() -> "Porch PIR".equals(pane.getText().toString()));
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ocam_layout_ad_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout01).getVisibility());
        ListView devices = (ListView) activity.findViewById(R.id.myview_listview_id);
        // On a tablet, tapping row 5 fills the pane with that row's device instead of starting
        // another screen.
        devices.performItemClick(devices, 5, 0);
        assertEquals("Front Door", pane.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
