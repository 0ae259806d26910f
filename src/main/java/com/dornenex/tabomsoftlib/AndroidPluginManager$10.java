package com.dornenex.tabomsoftlib;

class AndroidPluginManager$10 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$10(AndroidPluginManager outer) {
        this.outer = outer;
    }

    public void run() {
        ExitPopupDialog mExitPopupDialog = new ExitPopupDialog( outer.activity,  android.R.style.Theme_Black_NoTitleBar_Fullscreen );
        mExitPopupDialog.show();

        // Passes true here. The ShowCPI path passes false with the key that it stored.
        mExitPopupDialog.TryExitPopup(outer.mPrivateKey, true);
    }
}
