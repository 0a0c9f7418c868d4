/*
 * How a camera connection was made; LOCAL is the LAN socket.
 */
package com.melsatra.clientj.camera.control;

public enum NVCameraConnectionType {
    LOCAL
}
