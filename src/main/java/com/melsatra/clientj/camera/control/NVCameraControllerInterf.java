package com.melsatra.clientj.camera.control;

import com.melsatra.clientj.camera.plugin.NVCameraPluginInfo;

public interface NVCameraControllerInterf {
    /** @return whether the connection to the camera is open. */
    boolean connectConfig();
    void writePluginInfo(NVCameraPluginInfo pluginInfo);
    void closeConnection();
}
