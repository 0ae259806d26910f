/*
 * Builds the whole loading dialog in its constructor: an indeterminate ProgressBar at its own
 * size, centred in the window, so the dialog needs no further setup before it is shown.
 */
package com.dornenex.tabomsoftlib;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-screen dialog with a spinning progress indicator, shown while the game waits.
 */
public class LoadingPopupDialog extends Dialog {

    public LoadingPopupDialog(Context context, int theme) {
        super(context, theme);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
