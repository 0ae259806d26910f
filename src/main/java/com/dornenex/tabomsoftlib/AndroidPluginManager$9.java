package com.dornenex.tabomsoftlib;

import android.util.Log;

class AndroidPluginManager$9 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$9(AndroidPluginManager outer) {
        this.outer = outer;
    }

    public void run() {
        try
        {
            if(outer.mIsCPMLoaded == true && outer.interstitial != null)
            {
                Log.d("RONAN", "ADMOB CPM LOADED");
                // Cleared before show so the next InitAdmobCPM call builds and loads a new
                // interstitial. Any exception here is swallowed.
                outer.mIsCPMLoaded=false;
                outer.interstitial.show();
            }
            else
            {
                Log.d("RONAN", "ADMOB CPM LOAD FAIL");
            }
        }
        catch ( Exception e) {
        }
    }
}
