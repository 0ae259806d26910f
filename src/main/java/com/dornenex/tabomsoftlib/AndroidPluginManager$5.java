package com.dornenex.tabomsoftlib;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class AndroidPluginManager$5 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$5(AndroidPluginManager outer) {
        this.outer = outer;
    }

    /**
     * Bottom Adam banner. The view is built once by initAdam and reused. Unlike AdMob, showing it
     * again sends no new ad request here.
     */
    public void run() {
        Log.d("Ronan", "ShowAdBanner_Adam");
        final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        if(outer.Adam_base_layout == null) {
            outer.Adam_base_layout = new RelativeLayout(outer.activity);
            outer.activity.addContentView(outer.Adam_base_layout, layoutParam);

            // initAdam reads mAdamKey, so only the key from the first show is used.
            outer.adamAdView = outer.initAdam(outer.mAdamKey);
            final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            outer.adamAdView.setLayoutParams(adlayoutParam);
            outer.Adam_base_layout.addView(outer.adamAdView.getRootView(), adlayoutParam);
        }
        else {
            final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            ViewGroup parentViewGroup = (ViewGroup) outer.Adam_base_layout.getParent();
            // Detached first because addContentView throws when the view already has a parent.
            parentViewGroup.removeView(outer.Adam_base_layout);

            // The view is removed and added again so the bottom rule replaces a top rule set by
            // ShowAdBanner_Adam_Top.
            outer.Adam_base_layout.removeView(outer.adamAdView);
            outer.adamAdView.setLayoutParams(adlayoutParam);
            outer.Adam_base_layout.addView(outer.adamAdView.getRootView(), adlayoutParam);
            outer.activity.addContentView(outer.Adam_base_layout, layoutParam);

            outer.Adam_base_layout.setVisibility(RelativeLayout.VISIBLE);
        }
    }
}
