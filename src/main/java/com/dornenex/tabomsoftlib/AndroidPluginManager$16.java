package com.dornenex.tabomsoftlib;

import android.util.Log;

/**
 * Load callback for the Adam banner. It only logs, and Unity is not told.
 */
class AndroidPluginManager$16 implements net.daum.adam.publisher.AdView.OnAdLoadedListener {
    final AndroidPluginManager outer;

    AndroidPluginManager$16(AndroidPluginManager outer) {
        this.outer = outer;
    }

    @Override
    public void OnAdLoaded() {
        Log.d("RONAN", "OnAdLoaded");
    }
}
