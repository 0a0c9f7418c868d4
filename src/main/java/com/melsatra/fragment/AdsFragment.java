/*
 * Shows an ad banner that the host can show or hide. Its remove-ads control turns ads off app-wide
 * through NVAppManager and hides the banner.
 */
package com.melsatra.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbell.R;
import com.melsatra.manager.NVAppManager;

public class AdsFragment extends Fragment {
    View adsView;
    View layout_ad_ll;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adsView = inflater.inflate(R.layout.layout_ads, container, false);
        init(adsView);
        return adsView;
    }
    
    /**
     * Valid only after onCreateView, because layout_ad_ll is assigned in init.
     */
    public void setVisibility(int visibility) {
        layout_ad_ll.setVisibility(visibility);
    }
    
    private void init(View view) {
        layout_ad_ll = view.findViewById(R.id.ocam_layout_ad_ll);
        view.findViewById(R.id.remove_ads).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.remove_ads).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NVAppManager.getInstance().setShowAds(false);
                view.findViewById(R.id.ocam_layout_ad_ll).setVisibility(View.GONE);
            }
        });
    }

}
