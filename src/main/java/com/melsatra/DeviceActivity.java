package com.melsatra;

import android.app.Activity;
import android.os.Bundle;

import com.melsatra.manager.NVAppManager;

/** A screen of the current device, titled with its name. */
public class DeviceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(NVAppManager.getInstance().getCurrentDeviceNode().deviceName);
    }
}
