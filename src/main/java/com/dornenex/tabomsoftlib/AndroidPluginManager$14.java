package com.dornenex.tabomsoftlib;

import android.util.Log;

/**
 * Click callback for the Adam banner. It only logs, and Unity is not told.
 */
class AndroidPluginManager$14 implements net.daum.adam.publisher.AdView.OnAdClickedListener {
    final AndroidPluginManager outer;

    AndroidPluginManager$14(AndroidPluginManager outer) {
        this.outer = outer;
    }

    @Override
    public void OnAdClicked() {
        Log.d("RONAN", "OnAdClicked");
    }
}
