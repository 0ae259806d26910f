// Stand-in for the Adam ad service's banner view: a plain placeholder that shows its client id
// and, once attached, answers OnAdWillLoad then OnAdLoaded, or OnAdFailed for an empty client id.
package net.daum.adam.publisher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends TextView {
    public static final int CLIENT_TYPE_APP = 1;
    public static final int AD_TYPE_BANNER = 1;

    public interface OnAdClickedListener { void OnAdClicked(); }
    public interface OnAdFailedListener { void OnAdFailed(AdError adError, String message); }
    public interface OnAdLoadedListener { void OnAdLoaded(); }
    public interface OnAdWillLoadListener { void OnAdWillLoad(String url); }
    public interface OnAdClosedListener { void OnAdClosed(); }

    private final String clientId;
    private int requestInterval;
    private OnAdClickedListener clickedListener;
    private OnAdFailedListener failedListener;
    private OnAdLoadedListener loadedListener;
    private OnAdWillLoadListener willLoadListener;
    private OnAdClosedListener closedListener;

    public AdView(Context context, String clientId, int clientType, int adType) {
        super(context);
        this.clientId = clientId;
        setText("Adam " + clientId);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 200, 0));
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setRequestInterval(int seconds) { requestInterval = seconds; }
    public void setOnAdClickedListener(OnAdClickedListener listener) { clickedListener = listener; }
    public void setOnAdFailedListener(OnAdFailedListener listener) { failedListener = listener; }
    public void setOnAdLoadedListener(OnAdLoadedListener listener) { loadedListener = listener; }
    public void setOnAdWillLoadListener(OnAdWillLoadListener listener) { willLoadListener = listener; }
    public void setOnAdClosedListener(OnAdClosedListener listener) { closedListener = listener; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            public void run() {
                if (clientId == null || clientId.isEmpty()) {
                    if (failedListener != null)
                        failedListener.OnAdFailed(AdError.INVALID_CLIENT_ID, "empty client id");
                    return;
                }
                if (willLoadListener != null)
                    willLoadListener.OnAdWillLoad(clientId);
                if (loadedListener != null)
                    loadedListener.OnAdLoaded();
            }
        });
    }
}
