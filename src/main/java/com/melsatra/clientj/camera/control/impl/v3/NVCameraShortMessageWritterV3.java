/*
 * Sends a plugin-info setting to a camera, trying a direct local controller connection first and a
 * cloud REST message second. sendSetPluginInfo stores the caller's callback in a field that both
 * paths share, then calls sendLocalMessage. If that returns false and the node is cloud-reachable,
 * it calls sendCloudMessage. The local path reports progress later through the controller's
 * callback, while the cloud path reports starting, success or error before it returns. Only one
 * controller is held at a time, because each local send closes the previous one.
 */
package com.melsatra.clientj.camera.control.impl.v3;

import com.netview.net.packet.tran.LOGIN_FAILURE_REASON;
import com.melsatra.clientj.camera.NVCameraControlFactory;
import com.melsatra.clientj.camera.control.NVCameraConnectionType;
import com.melsatra.clientj.camera.control.NVCameraControlCallbackInterf;
import com.melsatra.clientj.camera.control.NVCameraControllerInterf;
import com.melsatra.clientj.camera.control.NVCameraShortMessageCallbackInterf;
import com.melsatra.clientj.camera.control.NVCameraShortMessageSenderInterf;
import com.melsatra.clientj.camera.media.NVCameraChannelInfo;
import com.melsatra.clientj.camera.media.NVCameraMediaFrame;
import com.melsatra.clientj.camera.plugin.NVCameraPluginInfo;
import com.melsatra.clientj.webapi.NVRestFactory;
import com.melsatra.clientj.webapi.NVToDeviceMessageHelper;
import com.melsatra.clientj.webapi.exception.NVAPIException;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;

import java.util.List;

public class NVCameraShortMessageWritterV3 implements NVCameraShortMessageSenderInterf {
    NVCameraShortMessageCallbackInterf callBack ;
    NVCameraControllerInterf           controller;

    
    public NVCameraShortMessageWritterV3() {
        controller = null;
    }
    
    /**
     * Closes and drops the held controller; with no controller it does nothing, so the success
     * callback and sendLocalMessage can both call it.
     */
    public void closeConnection() {
        if (controller != null) {
            controller.closeConnection();
            controller = null;
        }
    }
    
    public NVCameraControllerInterf getCameraContrller() {
        return controller;
    }
    
    @Override
    public boolean sendSetPluginInfo(NVDeviceNode deviceNode, NVCameraPluginInfo pluginInfo, NVCameraShortMessageCallbackInterf callBack) {
        boolean result = false;
        // A null node or null plugin info returns false before the callback is stored, so the
        // caller hears nothing.
        if (deviceNode == null || pluginInfo == null) {
            return false;
        }
        // Read by both send paths and by the anonymous controller callback; each call replaces the
        // callback from the previous call.
        this.callBack = callBack;
        // Try the local connection first, fall back to the cloud only if that did not work
        if (deviceNode.reachable == NVDeviceNode.NodeReachable.LOCAL || deviceNode.reachable == NVDeviceNode.NodeReachable.BOTH_CLOUD_LOCAL) {
            result = sendLocalMessage(deviceNode, pluginInfo);
        }
        // A reachable value other than the four listed, including null, sends nothing and returns
        // false. With BOTH_CLOUD_LOCAL, a failed local connect falls through to the cloud.
        if (!result && (deviceNode.reachable == NVDeviceNode.NodeReachable.CLOUD || deviceNode.reachable == NVDeviceNode.NodeReachable.BOTH_CLOUD_LOCAL)) {
            result = sendCloudMessage(deviceNode, pluginInfo);
        }
        return result;
    }

    private boolean sendLocalMessage(NVDeviceNode node, NVCameraPluginInfo pluginInfo) {
        boolean result = false;
        // An earlier send's controller is closed before a new one takes the field.
        closeConnection();
        // The controller reports connection, plugin-info and error events to this callback, which
        // forwards them to the stored callBack.
        controller = NVCameraControlFactory.getCameraController(new NVCameraControlCallbackInterf() {
            @Override
            public void onPluginInfoAvaliable(NVCameraPluginInfo pluginInfo) {
                if (callBack != null) {
                    // The controller is closed before success is reported, so getCameraContrller
                    // returns null by the time sendScuess runs.
                    closeConnection();
                    callBack.sendScuess(pluginInfo);
                }
            }
            @Override
            public void onMediaAvaliable(NVCameraMediaFrame mediaFrame) {
            }
            
            @Override
            public void onErrorHappend() {
                if (callBack != null) {
                    // Local errors and lost connections are reported with a null exception.
                    callBack.onError(null);
                }
            }
            @Override
            public void onConnectionLost() {
                if (callBack != null) {
                    callBack.onError(null);
                }
            }
            @Override
            public void onConnectionEstablished(NVCameraConnectionType connectionType) {
                if (callBack != null) {
                    callBack.sendStarting();
                }
            }

            @Override
            public void onChannelSelected(List<NVCameraChannelInfo> channelInfo) {
            }
            
            @Override
            public void onRingCallComplete(String result) {
            }
            
            @Override
            public void onCounterAvaliable(String result) {
            }
            
            @Override
            public void onErrorFromClientHappend(int errCode)
            {
            }

            @Override
            public void onClientLoginError(LOGIN_FAILURE_REASON failureReason) {
            }
        }, node);

        // True only means the connection was configured and the write was issued. The outcome
        // arrives later through the callback above, so a write that fails afterwards does not
        // trigger the cloud fallback.
        if (controller != null && controller.connectConfig()) {
            controller.writePluginInfo(pluginInfo);
            result = true;
        }
        return result;
        
    }

    private boolean sendCloudMessage(NVDeviceNode node, NVCameraPluginInfo pluginInfo) {
        boolean result = false;
        
        try {
            // The whole exchange is synchronous: starting and success are both reported on the
            // caller's thread before this method returns.
            if (callBack != null) {
                callBack.sendStarting();
            }
            NVRestFactory.getRestClient().createMessageToDevice(NVToDeviceMessageHelper.writePluginInfo(node, pluginInfo));
            if (callBack != null) {
                callBack.sendScuess(pluginInfo);
            }
            result = true;
        } catch (NVAPIException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onError(e);
            }
            result = false;
        }
        return result;
    }
}
