/*
 * Lists the events a camera controller reports to its caller. NVCameraControllerV3 raises four of
 * them: onConnectionEstablished after connecting, onPluginInfoAvaliable for an OK answer,
 * onErrorHappend for any other answer, and onConnectionLost when no answer arrives.
 */
package com.melsatra.clientj.camera.control;

import com.melsatra.clientj.camera.media.NVCameraChannelInfo;
import com.melsatra.clientj.camera.media.NVCameraMediaFrame;
import com.melsatra.clientj.camera.plugin.NVCameraPluginInfo;
import com.netview.net.packet.tran.LOGIN_FAILURE_REASON;

import java.util.List;

public interface NVCameraControlCallbackInterf {
    void onPluginInfoAvaliable(NVCameraPluginInfo pluginInfo);
    void onMediaAvaliable(NVCameraMediaFrame mediaFrame);
    void onErrorHappend();
    void onConnectionLost();
    void onConnectionEstablished(NVCameraConnectionType connectionType);
    void onChannelSelected(List<NVCameraChannelInfo> channelInfo);
    void onRingCallComplete(String result);
    void onCounterAvaliable(String result);
    void onErrorFromClientHappend(int errCode);
    void onClientLoginError(LOGIN_FAILURE_REASON failureReason);
}
