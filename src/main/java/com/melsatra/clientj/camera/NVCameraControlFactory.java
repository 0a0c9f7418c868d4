/*
 * Builds the controller for a device node. Every node gets an NVCameraControllerV3, which reports
 * its events to the callback given here.
 */
package com.melsatra.clientj.camera;

import com.melsatra.clientj.camera.control.NVCameraControlCallbackInterf;
import com.melsatra.clientj.camera.control.NVCameraControllerInterf;
import com.melsatra.clientj.camera.control.impl.v3.NVCameraControllerV3;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;

public class NVCameraControlFactory {
    public static NVCameraControllerInterf getCameraController(NVCameraControlCallbackInterf callback, NVDeviceNode node) {
        return new NVCameraControllerV3(callback, node);
    }
}
