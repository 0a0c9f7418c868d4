/*
 * Holds the key manager and REST client that the app shares. init runs from NVApplication.onCreate
 * and must come before the getters, which return null until then.
 */
package com.melsatra.clientj.webapi;

import android.content.Context;

public class NVRestFactory {
    private static NVKeyManager keyManager;
    private static NVRestClient restClient;

    public static void init(Context context) {
        keyManager = new NVKeyManager(context);
        restClient = new NVRestClient(keyManager);
    }

    public static NVRestClient getRestClient() {
        return restClient;
    }

    public static NVKeyManager getKeyManager() {
        return keyManager;
    }
}
