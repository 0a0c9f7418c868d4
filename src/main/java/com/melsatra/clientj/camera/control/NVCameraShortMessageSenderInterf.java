/*
 * Sends a plug-in setting to a device node and reports progress and the result to the given
 * callback.
 */
package com.melsatra.clientj.camera.control;

import com.melsatra.clientj.camera.plugin.NVCameraPluginInfo;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;

public interface NVCameraShortMessageSenderInterf {
    boolean sendSetPluginInfo(NVDeviceNode deviceNode, NVCameraPluginInfo pluginInfo, NVCameraShortMessageCallbackInterf callBack);
}
