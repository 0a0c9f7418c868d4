/*
 * Sets a plug-in setting on a camera over its LAN address. connectConfig opens a socket to the
 * host:port taken from NVDeviceNode.lanAddress, writePluginInfo sends one line and reads one
 * answer, and closeConnection ends it. The socket field ties the three calls together, so they
 * must run in that order. Each outcome goes to the callback as an event instead of a return value.
 */
package com.melsatra.clientj.camera.control.impl.v3;

import com.melsatra.clientj.camera.control.NVCameraConnectionType;
import com.melsatra.clientj.camera.control.NVCameraControlCallbackInterf;
import com.melsatra.clientj.camera.control.NVCameraControllerInterf;
import com.melsatra.clientj.camera.plugin.NVCameraPluginInfo;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Talks to the camera at the node's LAN address, one text line each way: "SET serial setting", answered
 * by "OK serial setting" or "ERR reason". Calls block: run them off the main thread.
 */
public class NVCameraControllerV3 implements NVCameraControllerInterf {
    private final NVCameraControlCallbackInterf callback;
    private final NVDeviceNode node;
    private Socket socket;

    public NVCameraControllerV3(NVCameraControlCallbackInterf callback, NVDeviceNode node) {
        this.callback = callback;
        this.node = node;
    }

    @Override
    public boolean connectConfig() {
        // A node that the cloud lists without a LAN address cannot be reached this way.
        if (node.lanAddress == null) {
            return false;
        }
        int colon = node.lanAddress.lastIndexOf(':');
        try {
            socket = new Socket();
            // Waits at most 3000 ms for the connection.
            socket.connect(new InetSocketAddress(node.lanAddress.substring(0, colon),
                    Integer.parseInt(node.lanAddress.substring(colon + 1))), 3000);
        } catch (IOException e) {
            return false;
        }
        // Fires only after a successful connect, on the calling thread.
        callback.onConnectionEstablished(NVCameraConnectionType.LOCAL);
        return true;
    }

    @Override
    public void writePluginInfo(NVCameraPluginInfo pluginInfo) {
        String answer;
        try {
            // Needs connectConfig to have returned true first, since socket is set there.
            socket.getOutputStream().write((pluginInfo.toLine() + "\n").getBytes("UTF-8"));
            answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
        } catch (IOException e) {
            answer = null;
        }
        // The limit of 3 keeps spaces inside the setting: "OK A1 low light" splits into OK, A1 and
        // "low light".
        String[] f = answer == null ? null : answer.split(" ", 3);
        // Null means the stream ended or failed before a line came back.
        if (f == null) {
            callback.onConnectionLost();
        } else if (f.length == 3 && f[0].equals("OK")) {
            callback.onPluginInfoAvaliable(new NVCameraPluginInfo(f[1], f[2]));
        } else {
            // Covers "ERR reason" and any malformed line, such as a two-word "OK A1".
            callback.onErrorHappend();
        }
    }

    @Override
    public void closeConnection() {
        try {
            // Tolerates a call when connectConfig never created a socket.
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
