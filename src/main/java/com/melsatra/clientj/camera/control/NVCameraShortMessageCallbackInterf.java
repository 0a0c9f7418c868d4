package com.melsatra.clientj.camera.control;

import com.melsatra.clientj.camera.plugin.NVCameraPluginInfo;
import com.melsatra.clientj.webapi.exception.NVAPIException;

public interface NVCameraShortMessageCallbackInterf {
    void sendStarting();
    void sendScuess(NVCameraPluginInfo pluginInfo);

    /** @param e the cloud's error, or null for an error on the LAN */
    void onError(NVAPIException e);
}
