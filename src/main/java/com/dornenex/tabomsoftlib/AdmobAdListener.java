package com.dornenex.tabomsoftlib;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of the AdMob banners. It only logs, and Unity is not told.
 */
public class AdmobAdListener extends AdListener {

    @Override
    public void onAdLoaded() {
        Log.d("RONAN", "Admob OnAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("RONAN", "Admob OnAdFailedToLoad " + errorCode);
    }
}
