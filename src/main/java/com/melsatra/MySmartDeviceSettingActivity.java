package com.melsatra;

public class MySmartDeviceSettingActivity extends DeviceActivity {
    /** Whether this screen was opened from the camera list; opening a shared device clears it. */
    public static boolean invokeFromMycameraList;
}
