package com.dornenex.tabomsoftlib;

class AndroidPluginManager$11 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$11(AndroidPluginManager outer) {
        this.outer = outer;
    }

    public void run() {
        ExitPopupDialog mExitPopupDialog = new ExitPopupDialog( outer.activity,  android.R.style.Theme_Black_NoTitleBar_Fullscreen );
        mExitPopupDialog.show();

        // mPrivateKey holds the key that ShowCPI stored.
        mExitPopupDialog.TryExitPopup(outer.mPrivateKey, false);
    }
}
