/*
 * Keeps the shared-device list in a static field, so the static lookups see whatever the latest
 * instance loaded or deleted. refreshSharedList and startDelCloudDevice each tell the listener
 * they started, run the cloud call in an NVRestTask, and then either pass on the error or change
 * the list and report success. A listener must be set before either is called. A refresh number
 * shared between load and stopRefresh decides whether a finished load may still report.
 */
package com.melsatra.manager;

import android.content.Context;

import com.melsatra.clientj.webapi.NVRestFactory;
import com.melsatra.clientj.webapi.NVRestTask;
import com.melsatra.clientj.webapi.exception.NVAPIException;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices shared with the user, loaded from the cloud. Cloud calls run off the main thread and the
 * listener hears about them on it.
 */
public class NVDeviceNodeManager {
    public interface onRequestListener {
        void onRequestStartUIRefrsh();
        void onSuccessUIRefresh(boolean isLocal);
        void onErrorUIRefresh(NVAPIException e);
        void onDeleteScuessUIRefresh();
    }

    private static List<NVDeviceNode> nodeList = new ArrayList<NVDeviceNode>();
    private onRequestListener listener;
    /** Raised by each load and by stopRefresh: a load whose number is no longer this reports nothing. */
    private int refreshNumber;

    /** A new manager starts with no nodes. */
    public NVDeviceNodeManager(Context context) {
        // The list is static, so constructing a manager empties it for every caller of getNVDevice
        // and getNodeList as well.
        nodeList = new ArrayList<NVDeviceNode>();
    }

    public static NVDeviceNode getNVDevice(String id) {
        for (NVDeviceNode node : nodeList) {
            // Compares each node's serial with id, first match wins; with no match, or an empty
            // list, the result is null.
            if (node.serialNumber.equals(id)) {
                return node;
            }
        }
        return null;
    }

    public static boolean isCloudNode(NVDeviceNode node) {
        return node.reachable == NVDeviceNode.NodeReachable.CLOUD
                || node.reachable == NVDeviceNode.NodeReachable.BOTH_CLOUD_LOCAL;
    }

    public void setOnRequestListener(onRequestListener listener) {
        this.listener = listener;
    }

    public NVDeviceNode get(int index) {
        // Out-of-range indexes, including any index on an empty list, give null instead of
        // throwing, so getDefaultNode is null until a load succeeds.
        return index >= 0 && index < nodeList.size() ? nodeList.get(index) : null;
    }

    public List<NVDeviceNode> getNodeList() {
        return nodeList;
    }

    /** Every loaded node is shared through the cloud. */
    public List<NVDeviceNode> getCloudShareDeviceNodeList() {
        return nodeList;
    }

    public NVDeviceNode getDefaultNode() {
        return get(0);
    }

    public void refreshSharedList() {
        // The incremented number is captured so onPostExecute can tell whether a later load or
        // stopRefresh has run since: two pulls take numbers 1 and 2, and only the second may
        // report.
        final int number = ++refreshNumber;
        listener.onRequestStartUIRefrsh();
        new NVRestTask() {
            List<NVDeviceNode> list;

            @Override
            protected void call() throws NVAPIException {
                list = NVRestFactory.getRestClient().getShareDeviceList();
            }

            @Override
            protected void onPostExecute(NVAPIException e) {
                if (number != refreshNumber) {
                    return;
                }
                if (e != null) {
                    listener.onErrorUIRefresh(e);
                } else {
                    // The list is replaced rather than refilled, so anyone still holding the list
                    // from an earlier getNodeList keeps the old contents.
                    nodeList = list;
                    listener.onSuccessUIRefresh(false);
                }
            }
        }.execute();
    }

    public void startDelCloudDevice(final NVDeviceNode node, int index, boolean isLocal) {
        listener.onRequestStartUIRefrsh();
        new NVRestTask() {
            @Override
            protected void call() throws NVAPIException {
                NVRestFactory.getRestClient().deleteShareDevice(node);
            }

            @Override
            protected void onPostExecute(NVAPIException e) {
                if (e != null) {
                    listener.onErrorUIRefresh(e);
                } else {
                    // Removal goes by the node object passed in, not by position; a delete carries
                    // no refresh number, so stopRefresh does not silence it.
                    nodeList.remove(node);
                    listener.onDeleteScuessUIRefresh();
                }
            }
        }.execute();
    }

    public void stopRefresh() {
        // Bumping the number without starting a load makes any load in flight finish silently,
        // with neither success nor error reported.
        refreshNumber++;
    }
}
