package com.dornenex.tabomsoftlib;

class AndroidPluginManager$12 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$12(AndroidPluginManager outer) {
        this.outer = outer;
    }

    public void run() {
        // Built lazily. Repeated shows reuse the same dialog until the hide runnable clears it.
        if(outer.mLoadingPopupDialog == null)
            outer.mLoadingPopupDialog = new LoadingPopupDialog( outer.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen );

        outer.mLoadingPopupDialog.show();
    }
}
