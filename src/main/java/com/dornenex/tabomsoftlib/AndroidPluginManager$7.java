package com.dornenex.tabomsoftlib;

import android.widget.RelativeLayout;

class AndroidPluginManager$7 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$7(AndroidPluginManager outer) {
        this.outer = outer;
    }

    public void run() {
        // Only hides the layout. It stays in the content view for the next show.
        if(outer.Adam_base_layout != null)
            outer.Adam_base_layout.setVisibility(RelativeLayout.INVISIBLE);
    }
}
