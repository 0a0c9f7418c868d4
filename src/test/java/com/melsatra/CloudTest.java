package com.melsatra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.melsatra.clientj.webapi.NVRestFactory;
import com.melsatra.fragment.FriendCamFragment;
import com.melsatra.manager.NVAppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.CloudServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Starts the cloud stand-in with the example data on a free loopback port, and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTest {
    protected CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new CloudServer("stubs/server/cloud-data.txt");
        System.setProperty("nv.cloud.url", "http://127.0.0.1:" + cloud.start(0));
        FriendCamFragment.deviceNodeManager = null;
        NVAppManager.getInstance().setCurrentDeviceNode(null, false);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    protected static MainActivity openMain(String username, String password) {
        NVRestFactory.getKeyManager().saveUserCredential(username, password);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Asserts that from started an activity of the type, and starts it. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }
}
