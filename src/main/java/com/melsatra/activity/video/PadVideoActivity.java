package com.melsatra.activity.video;

import android.content.Context;

import com.melsatra.DeviceActivity;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;
import com.melsatra.manager.NVAppManager;

/** The current device's video on a pad. */
public class PadVideoActivity extends DeviceActivity {
    public interface onDeviceSelectChangeListener {
        void onDeviceSelectChange(NVDeviceNode node, boolean isDefault);
    }

    /** On a pad, hands the default node to the listener while no device is current. */
    public static void setPadDefaultNode(NVDeviceNode node, onDeviceSelectChangeListener listener, Context context) {
        if (NVAppManager.getInstance().isPad() && node != null && listener != null
                && NVAppManager.getInstance().getCurrentDeviceNode() == null) {
            listener.onDeviceSelectChange(node, true);
        }
    }
}
