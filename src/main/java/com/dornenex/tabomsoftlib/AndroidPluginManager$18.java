package com.dornenex.tabomsoftlib;

import android.util.Log;

/**
 * Close callback for the Adam banner. It only logs, and Unity is not told.
 */
class AndroidPluginManager$18 implements net.daum.adam.publisher.AdView.OnAdClosedListener {
    final AndroidPluginManager outer;

    AndroidPluginManager$18(AndroidPluginManager outer) {
        this.outer = outer;
    }

    @Override
    public void OnAdClosed() {
        Log.d("RONAN", "OnAdClosed");
    }
}
