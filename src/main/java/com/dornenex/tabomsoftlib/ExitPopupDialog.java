package com.dornenex.tabomsoftlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Popup with an AdMob ad (the CPI ad) above its buttons: asks whether to quit the game, or only
 * shows the ad with a Close button.
 */
public class ExitPopupDialog extends Dialog {
    /** The activity that Exit finishes. */
    private final Activity activity;

    public ExitPopupDialog(Context context, int theme) {
        super(context, theme);
        activity = (Activity) context;
    }

    /**
     * Builds the popup. _isExitPopup true: the quit question with Exit, which finishes the
     * activity, and Cancel. false: the ad with Close only. _key is the ad's unit id.
     */
    public void TryExitPopup(String _key, boolean _isExitPopup)
    {
        String currentLanguage = NationalController.GetNationalCode(getContext());
        boolean isKorean = currentLanguage.equals("KO") || currentLanguage.equals("ko");

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(_key);
        adView.setAdListener(new AdmobAdListener());
        adView.loadAd(new AdRequest.Builder().build());
        layout.addView(adView);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.CENTER);
        if (_isExitPopup) {
            TextView question = new TextView(getContext());
            question.setText(isKorean ? "게임을 종료하시겠습니까?" : "Do you want to quit the game?");
            question.setGravity(Gravity.CENTER);
            layout.addView(question);

            addButton(buttons, isKorean ? "종료" : "Exit", new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    activity.finish();
                }
            });
            addButton(buttons, isKorean ? "취소" : "Cancel", null);
        } else {
            addButton(buttons, isKorean ? "닫기" : "Close", null);
        }
        layout.addView(buttons);

        setContentView(layout);
    }

    /** Adds a button that runs listener, or only closes the popup where listener is null. */
    private void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(button);
    }
}
