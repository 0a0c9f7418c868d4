package com.melsatra.manager;

import com.melsatra.clientj.webapi.exception.NVAPIException;

public class NVDeviceEventManager {
    /** Hears about alarm list and delete requests, on the main thread. */
    public interface onRequstCallBack {
        void onUIStart();
        void onUIGetListScuess();
        void onUIDeleteScuess(Object object);
        void onUIError(NVAPIException code);
    }
}
