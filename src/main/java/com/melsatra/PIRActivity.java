/*
 * Inherits DeviceActivity unchanged: a screen titled with the current device's name.
 */
package com.melsatra;

public class PIRActivity extends DeviceActivity {
}
