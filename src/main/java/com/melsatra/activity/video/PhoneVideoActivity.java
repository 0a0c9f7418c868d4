package com.melsatra.activity.video;

import com.melsatra.DeviceActivity;

/** The current device's video on a phone (key_mode 13: a shared device). */
public class PhoneVideoActivity extends DeviceActivity {
}
