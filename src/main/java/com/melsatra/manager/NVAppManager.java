/*
 * Holds app-wide state in a single eagerly created instance: the context given to init, the
 * current device node and the ads flag. isPad reads the screen configuration through that stored
 * context, so init must run first. Login mode depends only on whether the key manager holds a
 * saved user credential.
 */
package com.melsatra.manager;

import android.content.Context;

import com.melsatra.clientj.webapi.NVRestFactory;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;

public class NVAppManager {
    private static final NVAppManager instance = new NVAppManager();
    private Context context;
    private NVDeviceNode currentDeviceNode;
    private boolean showAds = true;

    public static NVAppManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public NVDeviceNode getCurrentDeviceNode() {
        return currentDeviceNode;
    }

    public void setCurrentDeviceNode(NVDeviceNode node, boolean isDefault) {
        currentDeviceNode = node;
    }

    public boolean isPad() {
        // A smallest width of 600 dp or more counts as a tablet, so the sw600dp qualifier in
        // MainActivityTest makes this true.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public boolean isLoginMode(Context context) {
        return NVRestFactory.getKeyManager().loadUserCredential() != null;
    }
}
