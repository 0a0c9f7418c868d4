package com.melsatra.clientj.webapi;

import com.melsatra.clientj.camera.plugin.NVCameraPluginInfo;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;

import java.util.HashMap;
import java.util.Map;

public class NVToDeviceMessageHelper {
    /** The cloud's message to the node: the same line that the camera takes on the LAN. */
    public static Map<String, String> writePluginInfo(NVDeviceNode node, NVCameraPluginInfo pluginInfo) {
        Map<String, String> message = new HashMap<String, String>();
        message.put("device", node.serialNumber);
        message.put("message", pluginInfo.toLine());
        return message;
    }
}
