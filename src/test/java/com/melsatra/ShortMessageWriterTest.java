package com.melsatra;

import com.melsatra.clientj.camera.control.NVCameraShortMessageCallbackInterf;
import com.melsatra.clientj.camera.control.impl.v3.NVCameraShortMessageWritterV3;
import com.melsatra.clientj.camera.plugin.NVCameraPluginInfo;
import com.melsatra.clientj.webapi.NVRestFactory;
import com.melsatra.clientj.webapi.exception.NVAPIException;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode.NodeReachable;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.CameraDevice;

import static org.junit.Assert.*;

public class ShortMessageWriterTest extends CloudTest implements NVCameraShortMessageCallbackInterf {
    private final List<String> events = new ArrayList<String>();

    @Override
    public void sendStarting() {
        events.add("starting");
    }

    @Override
    public void sendScuess(NVCameraPluginInfo pluginInfo) {
        // A success is recorded as the plug-in serial followed by the setting, so the expected
        // lists read like PLUG7 off.
        events.add(pluginInfo.serialNumber + " " + pluginInfo.setting);
    }

    @Override
    public void onError(NVAPIException e) {
        events.add(e.getMessage());
    }

    private boolean send(NodeReachable reachable, String lanAddress, String setting) {
        NVDeviceNode node = new NVDeviceNode();
        // The device serial is fixed here, while the camera keys each setting by the plug-in
        // serial PLUG7.
        node.serialNumber = "300000000002";
        node.reachable = reachable;
        node.lanAddress = lanAddress;
        return new NVCameraShortMessageWritterV3().sendSetPluginInfo(node, new NVCameraPluginInfo("PLUG7", setting), this);
    }

    @Test
    public void aLocalNodeGetsTheSettingOnTheLan() throws Exception {
        CameraDevice camera = new CameraDevice();
        assertTrue(send(NodeReachable.LOCAL, "127.0.0.1:" + camera.start(0), "on 07:00"));
        camera.stop();
        assertEquals(Arrays.asList("starting", "PLUG7 on 07:00"), events);
        assertEquals("on 07:00", camera.settings.get("PLUG7"));
    }

    @Test
    public void withTheCameraDownTheMessageReachesTheCloud() throws Exception {
        // Binding a socket and then closing it yields a loopback port with nothing listening, so
        // the LAN attempt is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        NVRestFactory.getKeyManager().saveUserCredential("alice", "alice123");
        assertTrue(send(NodeReachable.BOTH_CLOUD_LOCAL, "127.0.0.1:" + closed.getLocalPort(), "off"));
        assertEquals(Arrays.asList("starting", "PLUG7 off"), events);
        // Element 1 of the first message the cloud received is the same SET line that the camera
        // would have been sent.
        assertEquals("SET PLUG7 off", cloud.messages.get(0)[1]);
    }

    @Test
    public void aCloudNodeWithAWrongCredentialGetsTheError() {
        NVRestFactory.getKeyManager().saveUserCredential("alice", "wrong");
        // The send returns false on failure, and the start callback is still reported before the
        // error.
        assertFalse(send(NodeReachable.CLOUD, null, "off"));
        assertEquals(Arrays.asList("starting", "Wrong user name or password"), events);
    }
}
