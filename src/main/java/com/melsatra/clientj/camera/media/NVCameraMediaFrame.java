package com.melsatra.clientj.camera.media;

/** A frame of a camera's stream; this app plays no video, so it only names the type. */
public class NVCameraMediaFrame {
}
