package com.melsatra.clientj.camera.media;

/** A camera's video channel; this app plays no video, so it only names the type. */
public class NVCameraChannelInfo {
}
