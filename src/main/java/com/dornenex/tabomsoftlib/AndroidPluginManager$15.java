package com.dornenex.tabomsoftlib;

import android.util.Log;

import net.daum.adam.publisher.impl.AdError;

class AndroidPluginManager$15 implements net.daum.adam.publisher.AdView.OnAdFailedListener {
    final AndroidPluginManager outer;

    AndroidPluginManager$15(AndroidPluginManager outer) {
        this.outer = outer;
    }

    @Override
    public void OnAdFailed(AdError adError, String s) {
        Log.d("RONAN", "OnAdFailed1 " + adError);
        Log.d("RONAN", "OnAdFailed2 " + s);
    }
}
