package com.dornenex.tabomsoftlib;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class AndroidPluginManager$6 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$6(AndroidPluginManager outer) {
        this.outer = outer;
    }

    /**
     * Top-aligned twin of the bottom Adam banner. It shares the same layout and view, using
     * ALIGN_PARENT_TOP.
     */
    public void run() {
        Log.d("Ronan", "ShowAdBanner_Adam_Top1");
        final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        if(outer.Adam_base_layout == null) {
            outer.Adam_base_layout = new RelativeLayout(outer.activity);
            outer.activity.addContentView(outer.Adam_base_layout, layoutParam);

            outer.adamAdView = outer.initAdam(outer.mAdamKey);

            final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            outer.adamAdView.setLayoutParams(adlayoutParam);
            outer.Adam_base_layout.addView(outer.adamAdView.getRootView(), adlayoutParam);
        }
        else {
            final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            ViewGroup parentViewGroup = (ViewGroup) outer.Adam_base_layout.getParent();
            // Detached first because addContentView throws when the view already has a parent.
            parentViewGroup.removeView(outer.Adam_base_layout);

            // The view is removed and added again so the top rule replaces a bottom rule left by
            // ShowAdBanner_Adam.
            outer.Adam_base_layout.removeView(outer.adamAdView);

            //  이거 안하면 왜 안되지...
            outer.adamAdView.setLayoutParams(adlayoutParam);
            outer.Adam_base_layout.addView(outer.adamAdView.getRootView(), adlayoutParam);
            outer.activity.addContentView(outer.Adam_base_layout, layoutParam);
            outer.Adam_base_layout.setVisibility(RelativeLayout.VISIBLE);

            Log.d("Ronan", "ShowAdBanner_Adam_Top2");
        }
    }
}
