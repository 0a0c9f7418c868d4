/*
 * Shows a screen titled with the name of the camera behind NVAlarmManager's current alarm.
 */
package com.melsatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melsatra.manager.NVAlarmManager;
import com.melsatra.manager.NVDeviceNodeManager;

/** The current alarm's pictures in a grid, titled with its camera. */
public class AlarmGridActivity extends Activity {
    /**
     * Opens the screen without the caller building the Intent; the screen reads the current alarm
     * from NVAlarmManager, so set that first.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AlarmGridActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(NVDeviceNodeManager.getNVDevice(NVAlarmManager.getNVAlarmManager().getCurrAlarmInfo().cameraID).deviceName);
    }
}
