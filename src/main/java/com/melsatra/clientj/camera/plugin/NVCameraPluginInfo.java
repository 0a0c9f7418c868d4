package com.melsatra.clientj.camera.plugin;

/** A plug-in's setting, as written to its camera. */
public class NVCameraPluginInfo {
    public final String serialNumber;
    public final String setting;

    public NVCameraPluginInfo(String serialNumber, String setting) {
        this.serialNumber = serialNumber;
        this.setting = setting;
    }

    /** The line that the camera takes: "SET serial setting". */
    public String toLine() {
        return "SET " + serialNumber + " " + setting;
    }
}
