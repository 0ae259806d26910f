package com.dornenex.tabomsoftlib;

import android.util.Log;

class AndroidPluginManager$17 implements net.daum.adam.publisher.AdView.OnAdWillLoadListener {
    final AndroidPluginManager outer;

    AndroidPluginManager$17(AndroidPluginManager outer) {
        this.outer = outer;
    }

    @Override
    public void OnAdWillLoad(String s) {
        // The string argument is ignored. Only the event itself is logged.
        Log.d("RONAN", "OnAdWillLoad");
    }
}
