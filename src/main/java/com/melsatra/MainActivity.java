package com.melsatra;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorbell.R;
import com.melsatra.activity.video.PadVideoActivity;
import com.melsatra.common.webapi.pojo.device.NVDeviceNode;
import com.melsatra.fragment.AdsFragment;
import com.melsatra.fragment.FriendCamFragment;
import com.melsatra.fragment.LoginOrRegFragment;
import com.melsatra.manager.NVAppManager;

/**
 * The launcher screen: signed out, the login-or-register screen; signed in, the shared devices above
 * the alarms and the ad strip. On a pad the ads are hidden and a pane shows the chosen device.
 */
public class MainActivity extends FragmentActivity implements PadVideoActivity.onDeviceSelectChangeListener {
    public static class LoginFragment extends LoginOrRegFragment {
        @Override
        public void plyerNeedStop() {
            // Nothing plays on the main screen, so there is nothing to stop.
        }
    }

    private TextView devicePane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NVAppManager.getInstance().isLoginMode(this)) {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment()).commit();
            }
            return;
        }
        setContentView(R.layout.activity_main);
        devicePane = (TextView) findViewById(R.id.device_pane);
        if (NVAppManager.getInstance().isPad()) {
            ((AdsFragment) getSupportFragmentManager().findFragmentByTag("ads")).setVisibility(View.GONE);
            ((FriendCamFragment) getSupportFragmentManager().findFragmentByTag("friend_cam"))
                    .setOnDeviceSelectChangeListener(this);
            devicePane.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeviceSelectChange(NVDeviceNode node, boolean isDefault) {
        NVAppManager.getInstance().setCurrentDeviceNode(node, isDefault);
        devicePane.setText(node.deviceName);
    }
}
