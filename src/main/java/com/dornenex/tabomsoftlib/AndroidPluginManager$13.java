package com.dornenex.tabomsoftlib;

class AndroidPluginManager$13 implements Runnable {
    final AndroidPluginManager outer;

    AndroidPluginManager$13(AndroidPluginManager outer) {
        this.outer = outer;
    }

    public void run() {
        if(outer.mLoadingPopupDialog != null)
        {
            outer.mLoadingPopupDialog.dismiss();
            // Cleared so the next show builds a new dialog. A hide with no dialog does nothing.
            outer.mLoadingPopupDialog = null;
        }
    }
}
