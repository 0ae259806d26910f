/*
 * Bridges a Unity game to Android features. Unity code calls public methods on the instance from
 * GetInstance, and results go back through UnityPlayer.UnitySendMessage to a named receiver
 * object. Each view or dialog change is posted with activity.runOnUiThread as one of the small
 * static Runnable classes. Each runnable holds the manager and reads its public fields only when
 * it runs, so the entry points store their argument (ad unit key, popup key) in a field before
 * posting. Banners build a full-screen base layout once per ad network and reuse it on later
 * calls, and the interstitial needs InitAdmobCPM to finish loading before ShowADMobCPM can display
 * it.
 */
package com.dornenex.tabomsoftlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import net.daum.adam.publisher.impl.AdError;

/**
 * Holds state shared between calls from Unity and the UI-thread runnables; every field a runnable
 * reads is written on the calling thread first.
 */
public class AndroidPluginManager {
    static int staticAdId = 0;
    /**
     * Stays null until the first GetInstance call, which also runs the constructor and its
     * UnityPlayer.currentActivity lookup.
     */
    private static AndroidPluginManager _instance = null;

    /** 유니티의 UnityPlayer.currentActivity 다른 말로 이 플러그인을 사용하고 있는 MainActivity를
    저장.
     */
    public Activity activity;

    /**
     * Written by ShowExitPopup and ShowCPI and read later on the UI thread, so a runnable sees
     * whatever key the field holds when it runs, not when it was posted.
     */
    public String mPrivateKey = "";
    /**
     * True only between the interstitial's onAdLoaded callback and the next ShowADMobCPM that
     * displays it. While it is true, InitAdmobCPM skips building a new request, and showing resets
     * it so the next init loads a fresh ad.
     */
    public boolean mIsCPMLoaded = false;

    /** 국내 플랫폼 광고 구현을 위해 AdView 와 RelativeLayoutParams , RelativeLayout
     * 을 가지고 있는다 ......
     */
    LoadingPopupDialog mLoadingPopupDialog;
    /**
     * Created on the first show call of either position; later show calls detach and re-add this
     * same instance instead of creating another.
     */
    public com.google.android.gms.ads.AdView admobAdView;
    public net.daum.adam.publisher.AdView adamAdView;
    /**
     * Full-screen container for the banner. Hiding only sets it INVISIBLE, so the container and
     * its banner stay in the view tree between show calls.
     */
    public RelativeLayout Admob_base_layout;
    /**
     * Plays the same role as Admob_base_layout for the Adam banner, and is created and reused in
     * the same way.
     */
    public RelativeLayout Adam_base_layout;
    /**
     * Built by InitAdmobCPMRunnable; ShowAdmobCPMRunnable shows it only when it is non-null and
     * mIsCPMLoaded is set.
     */
    public InterstitialAd interstitial;

    /**
     * Only the key passed to the first show call reaches the banner, because later calls reuse the
     * existing view and never set its unit id again.
     */
    public String mAdmobKey = "";
    public String mAdamKey = "";
    /**
     * Read only when InitAdmobCPMRunnable builds a new InterstitialAd, so a changed key takes
     * effect on the next load after a show.
     */
    public String mAdmobCPMKey = "";

    /**
     * Creates the manager lazily on the first call and returns that same instance on every later
     * call.
     */
    public static AndroidPluginManager GetInstance() {
    	
    	if(_instance == null) {
            _instance = new AndroidPluginManager();    		
    	}
    	
        return _instance;
    }
    
    /**
     * UnityPlayer.currentActivity must be non-null when the instance is created, because the
     * constructor calls runOnUiThread on it straight away.
     */
    public AndroidPluginManager()
    {
        activity = UnityPlayer.currentActivity;
        /** 화면 OFF 상태 방지 : 시작 부분 */
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public static void TEST()
    {
    	Log.d("TEST", "TEST");
    }
    
	
	/**
	 * The system chooses whichever app handles the URI's scheme. If no app matches, startActivity
	 * throws ActivityNotFoundException, which is not caught here.
	 */
	public void MoveToLink(String _link) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri u = Uri.parse(_link);
        intent.setData(u);
        UnityPlayer.currentActivity.startActivity(intent);
	}

	/**
	 * Opens the app's own MainActivity instead of an external viewer, passing a fixed address as
	 * the CurrentLinkKey extra.
	 */
	public void MoveToCafe() {

        Intent intent = new Intent(UnityPlayer.currentActivity, MainActivity.class);
        intent.putExtra("CurrentLinkKey","http://cafe.naver.com/samplestudio");

        UnityPlayer.currentActivity.startActivity(intent);
	}

	public void KakaoYellowID() {
		// Reassigning the field also changes the activity that every runnable posted afterwards
		// draws into.
		activity = UnityPlayer.currentActivity;
		Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goto.kakao.com/@samplestudio"));

		activity.startActivity(launchIntent);
	}

	/**
	 * Stores the key and then posts the bottom banner setup. The container and view are shared
	 * with ShowAdBanner_Admob_Top, so whichever of the two runs last decides the position.
	 */
	public void ShowAdBanner_Admob(String _adKey) {
		mAdmobKey = _adKey;
        activity.runOnUiThread(new ShowAdmobBannerRunnable(this));
	}

    public void ShowAdBanner_Admob_Top(String _adKey) {
        mAdmobKey = _adKey;
        activity.runOnUiThread(new ShowAdmobBannerTopRunnable(this));
    }
	
	/**
	 * Hides without destroying anything, so a later show call takes the reuse branch and requests
	 * a new ad.
	 */
	public void HideAdBanner_Admob() {
        activity.runOnUiThread(new HideAdmobBannerRunnable(this));
	}

	/**
	 * Same pattern as the Admob show, but uses the Adam container and view, which sit in their own
	 * separate layout.
	 */
	public void ShowAdBanner_Adam(String _adKey) {
        mAdamKey = _adKey;
        activity.runOnUiThread(new ShowAdamBannerRunnable(this));
	}

    public void ShowAdBanner_Adam_Top(String _adKey) {
        mAdamKey = _adKey;
        activity.runOnUiThread(new ShowAdamBannerTopRunnable(this));
    }

    public void HideAdBanner_Adam() {
        activity.runOnUiThread(new HideAdamBannerRunnable(this));
    }

    /**
     * Starts loading an interstitial. ShowADMobCPM displays nothing until that load has completed
     * and set mIsCPMLoaded.
     */
    public void InitAdmobCPM(String _adKey) {
        mAdmobCPMKey = _adKey;
        activity.runOnUiThread(new InitAdmobCPMRunnable(this));
    }

    public void ShowADMobCPM() {
        activity.runOnUiThread(new ShowAdmobCPMRunnable(this));
    }

    /**
     * Repeated calls show the one dialog kept in mLoadingPopupDialog until
     * HideLoadingIndicatorPopup dismisses and clears it.
     */
    public void ShowLoadingIndicatorPopup() {
        activity.runOnUiThread(new ShowLoadingPopupRunnable(this));
    }

    public void HideLoadingIndicatorPopup() {
        activity.runOnUiThread(new HideLoadingPopupRunnable(this));
    }

    /**
     * Asks NationalController for a code for the current activity and passes it to the Unity
     * receiver's LanguageCode method.
     */
    public void GetLanguageCode()
    {
        String language = NationalController.GetNationalCode(UnityPlayer.currentActivity);

        SendMessageUnity("LanguageCode", language);
    }

    /**
     * Every callback sent through this helper goes to the object named AndroidReceiverObject, and
     * its payload is always a single string.
     */
    public void SendMessageUnity(String _method, String _message)
    {
        UnityPlayer.UnitySendMessage( "AndroidReceiverObject", _method, _message);
    }

    public void SendPhoneNumberUnity()
    {
        // Without the phone permission, getLine1Number throws SecurityException, which is not
        // caught here.
        TelephonyManager mgr = (TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String PhoneNumber = mgr.getLine1Number();

        if (PhoneNumber == null)
            return;

        // Keeps the last 10 characters and prefixes 0, so "+821012345678" becomes "01012345678";
        // a shorter number is shown as it is. The result is only shown as a toast.
        if (PhoneNumber.length() >= 10) {
            PhoneNumber = PhoneNumber.substring(PhoneNumber.length() - 10, PhoneNumber.length());
            PhoneNumber = "0"+ PhoneNumber;
        }
        // 자릿수 다 다름

        Toast.makeText(UnityPlayer.currentActivity.getApplicationContext(), PhoneNumber, Toast.LENGTH_SHORT).show();
    }

    /**
     * Decides from whether getPackageInfo succeeds. A found package sends "com.example.app:Y" to
     * CheckInstallApplication, and NameNotFoundException sends "com.example.app:N"; the reply is
     * sent on the calling thread.
     */
    public void IsInstallApplication(String _package)
    {
        PackageManager pM = UnityPlayer.currentActivity.getPackageManager();

        try {
            pM.getPackageInfo(_package, PackageManager.GET_ACTIVITIES);
            UnityPlayer.UnitySendMessage( "AndroidReceiverObject", "CheckInstallApplication", _package + ":Y");
        }
        catch (PackageManager.NameNotFoundException e) {
            UnityPlayer.UnitySendMessage( "AndroidReceiverObject", "CheckInstallApplication", _package + ":N");
        }
    }

    /**
     * Sends "Y" or "N" to PhoneRootingState on an object named AndroidPlugInManager, not the
     * AndroidReceiverObject used by the other callbacks.
     */
    public void CheckRootingPhone()
    {
        Boolean IsRooting = DornenexRootingChecker.RootingCheck();
        if(IsRooting)
            UnityPlayer.UnitySendMessage( "AndroidPlugInManager", "PhoneRootingState", "Y");
        else
            UnityPlayer.UnitySendMessage( "AndroidPlugInManager", "PhoneRootingState", "N");
    }

    public void ShowExitPopup(String _key, boolean _isShowAd)
    {
        // Stored so the UI-thread runnable can read it. ShowCPI stores its key in this same field.
        mPrivateKey = _key;
        activity.runOnUiThread(new ShowExitPopupRunnable(this));
    }

    /**
     * Shows the same ExitPopupDialog as ShowExitPopup and differs only in the flag passed to
     * TryExitPopup.
     */
    public void ShowCPI(String _key)
    {
        mPrivateKey = _key;
        activity.runOnUiThread(new ShowCPIRunnable(this));
    }

    /**
     * Returns a new banner with all five logging listeners attached. The local variable shadows
     * the adamAdView field, so each caller assigns the result itself, as both Adam runnables do.
     */
    net.daum.adam.publisher.AdView initAdam(String _key) {
        net.daum.adam.publisher.AdView adamAdView;
        adamAdView = new net.daum.adam.publisher.AdView(activity, _key, net.daum.adam.publisher.AdView.CLIENT_TYPE_APP, net.daum.adam.publisher.AdView.AD_TYPE_BANNER);
        adamAdView.setRequestInterval(12);
        adamAdView.setVisibility(View.VISIBLE);
        adamAdView.setOnAdClickedListener(new AdamClickedListener(this));
        adamAdView.setOnAdFailedListener(new AdamFailedListener(this));
        adamAdView.setOnAdLoadedListener(new AdamLoadedListener(this));
        adamAdView.setOnAdWillLoadListener(new AdamWillLoadListener(this));
        adamAdView.setOnAdClosedListener(new AdamClosedListener(this));

        return adamAdView;
    }

    /**
     * On the first run, creates the container and the bottom banner and loads an ad. On later
     * runs, re-parents the existing container so that it sits last in the content, and requests a
     * new ad.
     */
    private static class ShowAdmobBannerRunnable implements Runnable {

        final AndroidPluginManager outer;

        ShowAdmobBannerRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            // The container fills the whole content area, so the banner's RelativeLayout rule can
            // pin it to the bottom edge of the screen.
            final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            if(outer.Admob_base_layout == null) {
                Log.d("ronan", "ShowAdBanner_Admob1");
                outer.Admob_base_layout = new RelativeLayout(outer.activity);
                outer.activity.addContentView(outer.Admob_base_layout, layoutParam);

                outer.admobAdView = new AdView(outer.activity);
                outer.admobAdView.setAdSize(AdSize.SMART_BANNER);
                outer.admobAdView.setAdListener(new AdmobAdListener());
                outer.admobAdView.setAdUnitId(outer.mAdmobKey);

                AdRequest adRequest = new AdRequest.Builder().build();
                outer.admobAdView.loadAd(adRequest);

                final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                outer.admobAdView.setLayoutParams(adlayoutParam);
                // The banner has no parent at this point, so getRootView returns the banner itself
                // and that is what gets added.
                outer.Admob_base_layout.addView(outer.admobAdView.getRootView(), adlayoutParam);

                outer.Admob_base_layout.setVisibility(RelativeLayout.VISIBLE);
            }
            else {
                Log.d("ronan", "ShowAdBanner_Admob2");
                final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                // 기존 부모에서 떼어낸 뒤 다시 붙인다
                ViewGroup parentViewGroup = (ViewGroup) outer.Admob_base_layout.getParent();
                // A view can have only one parent, so addContentView below would throw
                // IllegalStateException if the container were still attached. Re-adding also
                // places it last, above the other content.
                parentViewGroup.removeView(outer.Admob_base_layout);

                // The banner is removed and added again so that its bottom-aligned params replace
                // any top rule that an earlier top call set.
                outer.Admob_base_layout.removeView(outer.admobAdView);
                outer.admobAdView.setLayoutParams(adlayoutParam);

                // The banner was detached just before, so getRootView again returns the banner and
                // not the container.
                outer.Admob_base_layout.addView(outer.admobAdView.getRootView(), adlayoutParam);

                outer.activity.addContentView(outer.Admob_base_layout, layoutParam);

                outer.Admob_base_layout.setVisibility(RelativeLayout.VISIBLE);
                if(outer.admobAdView != null) {
                    Log.d("ronan", "ShowAdBanner_Admob_Top3");
                    // Each reuse makes a new request, so showing the banner again after a hide
                    // loads a fresh ad.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    outer.admobAdView.loadAd(adRequest);
                }
            }
        }
    }

    /**
     * Follows the bottom flow but uses ALIGN_PARENT_TOP. Because it shares Admob_base_layout and
     * admobAdView, it moves the one existing banner instead of adding a second.
     */
    private static class ShowAdmobBannerTopRunnable implements Runnable {
        final AndroidPluginManager outer;

        ShowAdmobBannerTopRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            if(outer.Admob_base_layout == null) {
                outer.Admob_base_layout = new RelativeLayout(outer.activity);
                outer.activity.addContentView(outer.Admob_base_layout, layoutParam);

                outer.admobAdView = new AdView(outer.activity);
                outer.admobAdView.setAdListener(new AdmobAdListener());
                outer.admobAdView.setAdSize(AdSize.SMART_BANNER);
                outer.admobAdView.setAdUnitId(outer.mAdmobKey);

                AdRequest adRequest = new AdRequest.Builder().build();
                outer.admobAdView.loadAd(adRequest);

                final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                outer.admobAdView.setLayoutParams(adlayoutParam);
                outer.Admob_base_layout.addView(outer.admobAdView.getRootView(), adlayoutParam);

                outer.Admob_base_layout.setVisibility(RelativeLayout.VISIBLE);
            }
            else {
                final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

                // 기존 부모에서 떼어낸 뒤 다시 붙인다
                ViewGroup parentViewGroup = (ViewGroup) outer.Admob_base_layout.getParent();
                parentViewGroup.removeView(outer.Admob_base_layout);

                // Removing the banner and adding it back with the top rule is what moves a banner
                // shown earlier at the bottom.
                outer.Admob_base_layout.removeView(outer.admobAdView);
                outer.admobAdView.setLayoutParams(adlayoutParam);

                outer.Admob_base_layout.addView(outer.admobAdView.getRootView(), adlayoutParam);

                outer.activity.addContentView(outer.Admob_base_layout, layoutParam);

                outer.Admob_base_layout.setVisibility(RelativeLayout.VISIBLE);

                if(outer.admobAdView != null) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    outer.admobAdView.loadAd(adRequest);
                }
            }
        }
    }

    /**
     * A null container means no show call has run yet, and the hide does nothing. INVISIBLE keeps
     * the container's layout space and leaves the banner attached.
     */
    private static class HideAdmobBannerRunnable implements Runnable {
        final AndroidPluginManager outer;

        HideAdmobBannerRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            if(outer.Admob_base_layout != null)
                outer.Admob_base_layout.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    /**
     * Builds the bottom banner through initAdam on the first run. The reuse branch only re-parents
     * and re-shows the existing view and makes no new request here.
     */
    private static class ShowAdamBannerRunnable implements Runnable {
        final AndroidPluginManager outer;

        ShowAdamBannerRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            Log.d("Ronan", "ShowAdBanner_Adam");
            final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            if(outer.Adam_base_layout == null) {
                outer.Adam_base_layout = new RelativeLayout(outer.activity);
                outer.activity.addContentView(outer.Adam_base_layout, layoutParam);

                // initAdam does not store its result, so the field is set here before the reuse
                // branch depends on it.
                outer.adamAdView = outer.initAdam(outer.mAdamKey);
                final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                outer.adamAdView.setLayoutParams(adlayoutParam);
                outer.Adam_base_layout.addView(outer.adamAdView.getRootView(), adlayoutParam);
            }
            else {
                final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                ViewGroup parentViewGroup = (ViewGroup) outer.Adam_base_layout.getParent();
                // Detached before being added again, because of the same one-parent rule as in the
                // Admob flow.
                parentViewGroup.removeView(outer.Adam_base_layout);

                outer.Adam_base_layout.removeView(outer.adamAdView);
                outer.adamAdView.setLayoutParams(adlayoutParam);
                outer.Adam_base_layout.addView(outer.adamAdView.getRootView(), adlayoutParam);
                outer.activity.addContentView(outer.Adam_base_layout, layoutParam);

                // Visibility is restored because HideAdBanner_Adam leaves the container INVISIBLE.
                // The first-run branch needs no such call, since a new layout starts out visible.
                outer.Adam_base_layout.setVisibility(RelativeLayout.VISIBLE);
            }
        }
    }

    /**
     * Top variant of the Adam banner. It shares Adam_base_layout and adamAdView with the bottom
     * one, so the last call decides the edge.
     */
    private static class ShowAdamBannerTopRunnable implements Runnable {
        final AndroidPluginManager outer;

        ShowAdamBannerTopRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            Log.d("Ronan", "ShowAdBanner_Adam_Top1");
            final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

            if(outer.Adam_base_layout == null) {
                outer.Adam_base_layout = new RelativeLayout(outer.activity);
                outer.activity.addContentView(outer.Adam_base_layout, layoutParam);

                outer.adamAdView = outer.initAdam(outer.mAdamKey);

                final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                outer.adamAdView.setLayoutParams(adlayoutParam);
                outer.Adam_base_layout.addView(outer.adamAdView.getRootView(), adlayoutParam);
            }
            else {
                final RelativeLayout.LayoutParams adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                ViewGroup parentViewGroup = (ViewGroup) outer.Adam_base_layout.getParent();
                parentViewGroup.removeView(outer.Adam_base_layout);

                outer.Adam_base_layout.removeView(outer.adamAdView);

                //  이거 안하면 왜 안되지...
                outer.adamAdView.setLayoutParams(adlayoutParam);
                outer.Adam_base_layout.addView(outer.adamAdView.getRootView(), adlayoutParam);
                outer.activity.addContentView(outer.Adam_base_layout, layoutParam);
                outer.Adam_base_layout.setVisibility(RelativeLayout.VISIBLE);

                Log.d("Ronan", "ShowAdBanner_Adam_Top2");
            }
        }
    }

    /**
     * Does nothing until a show call has created the container, and after that it only sets the
     * container INVISIBLE.
     */
    private static class HideAdamBannerRunnable implements Runnable {
        final AndroidPluginManager outer;

        HideAdamBannerRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            if(outer.Adam_base_layout != null)
                outer.Adam_base_layout.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    /**
     * Builds and loads a new InterstitialAd unless a loaded one is still waiting to be shown. Any
     * exception during setup is logged and swallowed, so the Unity caller gets no error.
     */
    private static class InitAdmobCPMRunnable implements Runnable {
        final AndroidPluginManager outer;

        InitAdmobCPMRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            try
            {
                if(outer.mIsCPMLoaded!=true ) {
                    Log.d("RONAN", "InitAdmobCPM_Request1");
                    outer.interstitial = new InterstitialAd(outer.activity);
                    outer.interstitial.setAdUnitId(outer.mAdmobCPMKey);

                    Log.d("RONAN", "InitAdmobCPM_Request2");
                    AdRequest adRequest = new AdRequest.Builder().build();

                    Log.d("RONAN", "InitAdmobCPM_Request3");
                    outer.interstitial.loadAd(adRequest);

                    Log.d("RONAN", "InitAdmobCPM_Request4");
                    // The listener reaches the manager through this runnable's outer field in
                    // order to set mIsCPMLoaded.
                    outer.interstitial.setAdListener(new InterstitialLoadedListener(this));
                }
            }
            catch(Exception e)
            {
                Log.d("RONAN", "Error:" + e.getMessage());
            }
        }
    }

    /**
     * Only a successful load changes the flag. After a failed load, ShowADMobCPM keeps logging a
     * failure until InitAdmobCPM is called again.
     */
    private static class InterstitialLoadedListener extends AdListener {
        final InitAdmobCPMRunnable outer;

        InterstitialLoadedListener(InitAdmobCPMRunnable outer) {
            this.outer = outer;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            // This listener holds the runnable rather than the manager, so the flag is reached
            // through two outer references.
            outer.outer.mIsCPMLoaded = true;
            Log.d("RONAN", "InitAdmobCPM_Request5");
        }
    }

    /**
     * Shows a loaded interstitial at most once per successful load, and otherwise only logs.
     */
    private static class ShowAdmobCPMRunnable implements Runnable {
        final AndroidPluginManager outer;

        ShowAdmobCPMRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            try
            {
                if(outer.mIsCPMLoaded == true && outer.interstitial != null)
                {
                    Log.d("RONAN", "ADMOB CPM LOADED");
                    // The flag is cleared before show, so one loaded ad is displayed only once.
                    // Only the next InitAdmobCPM builds a new one.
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

    /**
     * Builds a new fullscreen ExitPopupDialog on every call instead of reusing one, shows it, and
     * then passes it the stored key.
     */
    private static class ShowExitPopupRunnable implements Runnable {
        final AndroidPluginManager outer;

        ShowExitPopupRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            ExitPopupDialog mExitPopupDialog = new ExitPopupDialog( outer.activity,  android.R.style.Theme_Black_NoTitleBar_Fullscreen );
            // show runs before TryExitPopup, so the dialog is already on screen when it receives
            // the key and flag.
            mExitPopupDialog.show();

            // Passes true here. The ShowCPI path passes false with the key that it stored.
            mExitPopupDialog.TryExitPopup(outer.mPrivateKey, true);
        }
    }

    /**
     * Same dialog setup as ShowExitPopupRunnable, and here too a new dialog is created on each
     * call.
     */
    private static class ShowCPIRunnable implements Runnable {
        final AndroidPluginManager outer;

        ShowCPIRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            ExitPopupDialog mExitPopupDialog = new ExitPopupDialog( outer.activity,  android.R.style.Theme_Black_NoTitleBar_Fullscreen );
            mExitPopupDialog.show();

            // mPrivateKey holds the key that ShowCPI stored.
            mExitPopupDialog.TryExitPopup(outer.mPrivateKey, false);
        }
    }

    /**
     * A dialog is created only when the field is null, so repeated show calls display one dialog
     * again instead of stacking several.
     */
    private static class ShowLoadingPopupRunnable implements Runnable {
        final AndroidPluginManager outer;

        ShowLoadingPopupRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            if(outer.mLoadingPopupDialog == null)
                outer.mLoadingPopupDialog = new LoadingPopupDialog( outer.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen );

            outer.mLoadingPopupDialog.show();
        }
    }

    private static class HideLoadingPopupRunnable implements Runnable {
        final AndroidPluginManager outer;

        HideLoadingPopupRunnable(AndroidPluginManager outer) {
            this.outer = outer;
        }

        public void run() {
            if(outer.mLoadingPopupDialog != null)
            {
                outer.mLoadingPopupDialog.dismiss();
                // Clearing the field after dismiss makes the next show build a new dialog instead
                // of reusing this dismissed one.
                outer.mLoadingPopupDialog = null;
            }
        }
    }

    /**
     * The Adam listeners only write log lines and send nothing to Unity.
     */
    private static class AdamClickedListener implements net.daum.adam.publisher.AdView.OnAdClickedListener {
        final AndroidPluginManager outer;

        AdamClickedListener(AndroidPluginManager outer) {
            this.outer = outer;
        }

        @Override
        public void OnAdClicked() {
            Log.d("RONAN", "OnAdClicked");
        }
    }

    private static class AdamFailedListener implements net.daum.adam.publisher.AdView.OnAdFailedListener {
        final AndroidPluginManager outer;

        AdamFailedListener(AndroidPluginManager outer) {
            this.outer = outer;
        }

        @Override
        public void OnAdFailed(AdError adError, String s) {
            // Logs the error value and the text that comes with it as two separate lines.
            Log.d("RONAN", "OnAdFailed1 " + adError);
            Log.d("RONAN", "OnAdFailed2 " + s);
        }
    }

    /**
     * Fires when the Adam banner has loaded. Loading does not change any manager state.
     */
    private static class AdamLoadedListener implements net.daum.adam.publisher.AdView.OnAdLoadedListener {
        final AndroidPluginManager outer;

        AdamLoadedListener(AndroidPluginManager outer) {
            this.outer = outer;
        }

        @Override
        public void OnAdLoaded() {
            Log.d("RONAN", "OnAdLoaded");
        }
    }

    private static class AdamWillLoadListener implements net.daum.adam.publisher.AdView.OnAdWillLoadListener {
        final AndroidPluginManager outer;

        AdamWillLoadListener(AndroidPluginManager outer) {
            this.outer = outer;
        }

        @Override
        public void OnAdWillLoad(String s) {
            Log.d("RONAN", "OnAdWillLoad");
        }
    }

    /**
     * Only logs the close event; the container's visibility is changed only by the hide and show
     * calls.
     */
    private static class AdamClosedListener implements net.daum.adam.publisher.AdView.OnAdClosedListener {
        final AndroidPluginManager outer;

        AdamClosedListener(AndroidPluginManager outer) {
            this.outer = outer;
        }

        @Override
        public void OnAdClosed() {
            Log.d("RONAN", "OnAdClosed");
        }
    }
}
