package com.melsatra.common.webapi.pojo.device;

/**
 * A device shared with the user. lanAddress is "host:port" on the LAN, or null when the cloud knows
 * none.
 */
public class NVDeviceNode {
    public enum NodeReachable {
        LOCAL, CLOUD, BOTH_CLOUD_LOCAL
    }

    public String deviceName;
    public String serialNumber;
    public String currentFirmware;
    public String lanAddress;
    public NodeReachable reachable;
}
