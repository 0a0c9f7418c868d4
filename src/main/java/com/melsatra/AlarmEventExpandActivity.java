/*
 * Titles the screen with the name of the camera behind the alarm that NVAlarmManager holds as
 * current, so setCurrAlarmInfo must run before this screen opens.
 */
package com.melsatra;

import android.app.Activity;
import android.os.Bundle;

import com.melsatra.manager.NVAlarmManager;
import com.melsatra.manager.NVDeviceNodeManager;

/** The current alarm's event, expanded, titled with its camera. */
public class AlarmEventExpandActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks the camera up among the loaded devices by the alarm's cameraID.
        setTitle(NVDeviceNodeManager.getNVDevice(NVAlarmManager.getNVAlarmManager().getCurrAlarmInfo().cameraID).deviceName);
    }
}
