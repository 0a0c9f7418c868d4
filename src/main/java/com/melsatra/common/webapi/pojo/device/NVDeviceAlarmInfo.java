/*
 * Holds one alarm's fields as NVRestClient parses them from alarm/list.
 */
package com.melsatra.common.webapi.pojo.device;

public class NVDeviceAlarmInfo {
    public String alarmID;
    public String cameraID;
    public String alarmTime;
}
