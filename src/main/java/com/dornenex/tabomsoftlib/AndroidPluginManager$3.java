package com.dornenex.tabomsoftlib;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Top-aligned twin of the bottom banner. It shares the same layout and AdView, using
 * ALIGN_PARENT_TOP instead of bottom.
 */
class AndroidPluginManager$3 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$3(AndroidPluginManager outer) {
        this.outer = outer;
    }

    public void run() {
        final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        if(outer.Admob_base_layout == null) {
            outer.Admob_base_layout = new RelativeLayout(outer.activity);
            outer.activity.addContentView(outer.Admob_base_layout, layoutParam);

            outer.admobAdView = new AdView(outer.activity);
            outer.admobAdView.setAdListener(new AdmobAdListener());
            outer.admobAdView.setAdSize(AdSize.SMART_BANNER);
            outer.admobAdView.setAdUnitId(outer.mAdmobKey);

            AdRequest adRequest = new AdRequest.Builder().build();
            outer.admobAdView.loadAd(adRequest);

            final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            outer.admobAdView.setLayoutParams(adlayoutParam);
            outer.Admob_base_layout.addView(outer.admobAdView.getRootView(), adlayoutParam);

            outer.Admob_base_layout.setVisibility(RelativeLayout.VISIBLE);
        }
        else {
            final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            // 기존 부모에서 떼어낸 뒤 다시 붙인다
            ViewGroup parentViewGroup = (ViewGroup) outer.Admob_base_layout.getParent();
            // Detached first because addContentView throws when the view already has a parent.
            parentViewGroup.removeView(outer.Admob_base_layout);

            // The banner is removed and added again so the top rule replaces a bottom rule left by
            // ShowAdBanner_Admob.
            outer.Admob_base_layout.removeView(outer.admobAdView);
            outer.admobAdView.setLayoutParams(adlayoutParam);

            outer.Admob_base_layout.addView(outer.admobAdView.getRootView(), adlayoutParam);

            outer.activity.addContentView(outer.Admob_base_layout, layoutParam);

            outer.Admob_base_layout.setVisibility(RelativeLayout.VISIBLE);

            // Requests a fresh ad each time an existing banner is shown again.
            if(outer.admobAdView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                outer.admobAdView.loadAd(adRequest);
            }
        }
    }
}
