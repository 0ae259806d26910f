// Part of the AdMob stand-in: answers a load later on the main looper, as the service does, so
// that a listener set after loadAd still hears it. An empty unit id fails with "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoader {
    static final int ERROR_CODE_NO_FILL = 3;

    String adUnitId = "";
    AdListener adListener;
    boolean loaded;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = adUnitId != null && !adUnitId.isEmpty();
                if (adListener == null)
                    return;
                if (loaded)
                    adListener.onAdLoaded();
                else
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
