package com.dornenex.tabomsoftlib;

import android.widget.RelativeLayout;

class AndroidPluginManager$4 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$4(AndroidPluginManager outer) {
        this.outer = outer;
    }

    public void run() {
        // Only hides the layout. The views stay attached, so the next show reattaches them.
        if(outer.Admob_base_layout != null)
            outer.Admob_base_layout.setVisibility(RelativeLayout.INVISIBLE);
    }
}
