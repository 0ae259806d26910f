package com.dornenex.tabomsoftlib;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class AndroidPluginManager$8 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$8(AndroidPluginManager outer) {
        this.outer = outer;
    }

    public void run() {
        try
        {
            // Skips setup while a loaded ad is still unshown, so a ready interstitial is never
            // replaced.
            if(outer.mIsCPMLoaded!=true ) {
                Log.d("RONAN", "InitAdmobCPM_Request1");
                outer.interstitial = new InterstitialAd(outer.activity);
                outer.interstitial.setAdUnitId(outer.mAdmobCPMKey);

                Log.d("RONAN", "InitAdmobCPM_Request2");
                AdRequest adRequest = new AdRequest.Builder().build();

                Log.d("RONAN", "InitAdmobCPM_Request3");
                outer.interstitial.loadAd(adRequest);

                Log.d("RONAN", "InitAdmobCPM_Request4");
                outer.interstitial.setAdListener(new AndroidPluginManager$8$1(this));
            }
        }
        catch(Exception e)
        {
            // Setup failures are only logged. mIsCPMLoaded stays false, so a later InitAdmobCPM
            // call tries again.
            Log.d("RONAN", "Error:" + e.getMessage());
        }
    }
}
