/*
 * Maps each public method to one cloud path. login and register post the given name and password;
 * the rest go through call, which posts the kept credential. post builds a form body, reads the
 * whole JSON answer and returns the objects of its data array, which the list methods turn into
 * NVDeviceNode or NVDeviceAlarmInfo.
 */
package com.melsatra.clientj.webapi;

import com.melsatra.clientj.webapi.exception.NVAPIException;
import com.melsatra.common.webapi.pojo.device.NVDeviceAlarmInfo;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The cloud's REST API at the address in the system property nv.cloud.url. Every call sends the
 * kept credential; an answer whose code is not 0 throws NVAPIException with the cloud's code and
 * message. Calls block: run them off the main thread.
 */
public class NVRestClient {
    private final NVKeyManager keyManager;

    /**
     * Shares its key manager with NVRestFactory, so a login here is seen by every later call.
     */
    NVRestClient(NVKeyManager keyManager) {
        this.keyManager = keyManager;
    }

    public void register(String username, String password) throws NVAPIException {
        post("user/register", username, password);
    }

    /** Keeps the credential once the cloud has accepted it. */
    public void login(String username, String password) throws NVAPIException {
        // If post throws, saveUserCredential is skipped and the old credential stays.
        post("user/login", username, password);
        keyManager.saveUserCredential(username, password);
    }

    public List<NVDeviceNode> getShareDeviceList() throws NVAPIException {
        List<NVDeviceNode> list = new ArrayList<NVDeviceNode>();
        for (JSONObject o : call("device/list")) {
            NVDeviceNode node = new NVDeviceNode();
            node.serialNumber = o.optString("serial");
            node.deviceName = o.optString("name");
            node.currentFirmware = o.optString("firmware");
            // With no lan field, lanAddress stays null and the node is marked reachable only
            // through the cloud.
            node.lanAddress = o.optString("lan", null);
            node.reachable = node.lanAddress == null ? NVDeviceNode.NodeReachable.CLOUD
                    : NVDeviceNode.NodeReachable.BOTH_CLOUD_LOCAL;
            list.add(node);
        }
        return list;
    }

    public void deleteShareDevice(NVDeviceNode node) throws NVAPIException {
        call("device/delete", "device", node.serialNumber);
    }

    public List<NVDeviceAlarmInfo> getAlarmInfoList() throws NVAPIException {
        List<NVDeviceAlarmInfo> list = new ArrayList<NVDeviceAlarmInfo>();
        for (JSONObject o : call("alarm/list")) {
            NVDeviceAlarmInfo info = new NVDeviceAlarmInfo();
            info.alarmID = o.optString("id");
            info.cameraID = o.optString("camera");
            info.alarmTime = o.optString("time");
            list.add(info);
        }
        return list;
    }

    public void deleteAlarmInfo(List<NVDeviceAlarmInfo> list) throws NVAPIException {
        StringBuilder ids = new StringBuilder();
        for (NVDeviceAlarmInfo info : list) {
            // Joins the ids with commas: alarms "a" and "b" give "a,b". An empty list sends an
            // empty ids value.
            ids.append(ids.length() > 0 ? "," : "").append(info.alarmID);
        }
        call("alarm/delete", "ids", ids.toString());
    }

    public void createMessageToDevice(Map<String, String> message) throws NVAPIException {
        // The map needs device and message entries, as NVToDeviceMessageHelper builds them.
        call("message/create", "device", message.get("device"), "message", message.get("message"));
    }

    private List<JSONObject> call(String path, String... params) throws NVAPIException {
        NVKeyManager.UserCredential credential = keyManager.loadUserCredential();
        // When nobody is signed in, an empty name and password are sent and the cloud's answer
        // decides the result.
        return post(path, credential == null ? "" : credential.username, credential == null ? "" : credential.password,
                params);
    }

    /** @return the objects of the answer's data array. */
    private List<JSONObject> post(String path, String username, String password, String... params) throws NVAPIException {
        try {
            String body = "user=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
            // params come as name, value pairs, and only the values are URL-encoded: user ann,
            // password x&y and ids a,b give user=ann&password=x%26y&ids=a%2Cb.
            for (int i = 0; i < params.length; i += 2) {
                body += "&" + params[i] + "=" + URLEncoder.encode(params[i + 1], "UTF-8");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("nv.cloud.url", "http://127.0.0.1:8080") + "/" + path).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
            // The \A delimiter makes next() return the whole stream as one token.
            JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            if (answer.getInt("code") != 0) {
                throw new NVAPIException(answer.getInt("code"), answer.getString("message"));
            }
            // Every answer, even for login and register, needs a data array; without one
            // getJSONArray throws, and the caller sees code -1.
            JSONArray data = answer.getJSONArray("data");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < data.length(); i++) {
                list.add(data.getJSONObject(i));
            }
            return list;
        } catch (IOException | JSONException e) {
            // HttpURLConnection throws IOException from getInputStream on an HTTP error status, so
            // such statuses also end here as code -1 with the exception text.
            throw new NVAPIException(-1, e.toString());
        }
    }
}
