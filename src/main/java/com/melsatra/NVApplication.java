package com.melsatra;

import android.app.Application;

import com.melsatra.clientj.webapi.NVRestFactory;
import com.melsatra.manager.NVAppManager;

import cn.jpush.android.api.JPushInterface;

/** Hands the app context to the managers that need one, and starts push. */
public class NVApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        NVAppManager.getInstance().init(this);
        NVRestFactory.init(this);
        JPushInterface.init(this);
    }
}
