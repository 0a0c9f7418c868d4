/*
 * Shows alarm help as a CamHelpFragment that fills the activity's content view, built from the
 * alarm help layout, two images and two paragraphs.
 */
package com.melsatra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorbell.R;
import com.melsatra.fragment.CamHelpFragment;

public class AlarmHelpActivity extends FragmentActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AlarmHelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.alarm_help_title);
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CamHelpFragment(
                    R.layout.cam_help_page, R.drawable.help_image, R.drawable.help_anim,
                    R.string.alarm_help_paragraph1, R.string.alarm_help_paragraph2)).commit();
        }
    }
}
