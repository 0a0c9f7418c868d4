package com.melsatra.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsatra.common.webapi.pojo.device.NVDeviceNode;

import java.util.HashSet;
import java.util.Set;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Binds devices to push: each device's serial is a tag of this install. */
public class NVPushManager {
    private static int sequence;

    /** @return false while the push service has not registered this install yet. */
    public static boolean bindDeviceToJpush(List<NVDeviceNode> nodes, Context context, boolean isLocal) {
        if (JPushInterface.getRegistrationID(context).isEmpty()) {
            return false;
        }
        Set<String> tags = new HashSet<String>();
        for (NVDeviceNode node : nodes) {
            tags.add(node.serialNumber);
        }
        JPushInterface.setTags(context, ++sequence, tags);
        return true;
    }

    /** Tries the binding up to times times, two seconds apart, until it takes. */
    public static void runRepearRegisterPushTask(final int times, final List<NVDeviceNode> nodes, final boolean isLocal,
            final Context context) {
        if (!bindDeviceToJpush(nodes, context, isLocal) && times > 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    runRepearRegisterPushTask(times - 1, nodes, isLocal, context);
                }
            }, 2000);
        }
    }
}
