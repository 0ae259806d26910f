package com.dornenex.tabomsoftlib;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class AndroidPluginManager$8$1 extends AdListener {
    final AndroidPluginManager$8 outer;

    AndroidPluginManager$8$1(AndroidPluginManager$8 outer) {
        this.outer = outer;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        // Lets ShowADMobCPM show the ad, and stops InitAdmobCPM from building another one until
        // this ad is shown.
        outer.outer.mIsCPMLoaded = true;
        Log.d("RONAN", "InitAdmobCPM_Request5");
    }
}
