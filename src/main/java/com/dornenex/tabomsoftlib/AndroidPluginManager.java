package com.dornenex.tabomsoftlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

/**
 * Bridge called from Unity. Every view or dialog change is posted through activity.runOnUiThread,
 * because Android views may only be touched on the UI thread.
 */
public class AndroidPluginManager {
    static int staticAdId = 0;
    private static AndroidPluginManager _instance = null;

    /** 유니티의 UnityPlayer.currentActivity 다른 말로 이 플러그인을 사용하고 있는 MainActivity를
    저장.
     */
    public Activity activity;

    public String mPrivateKey = "";
    public boolean mIsCPMLoaded = false;

    /** 국내 플랫폼 광고 구현을 위해 AdView 와 RelativeLayoutParams , RelativeLayout
     * 을 가지고 있는다 ......
     */
    LoadingPopupDialog mLoadingPopupDialog;
    public com.google.android.gms.ads.AdView admobAdView;
    public net.daum.adam.publisher.AdView adamAdView;
    public RelativeLayout Admob_base_layout;
    public RelativeLayout Adam_base_layout;
    public InterstitialAd interstitial;

    public String mAdmobKey = "";
    public String mAdamKey = "";
    public String mAdmobCPMKey = "";

    /**
     * Creates the single shared instance on the first call and returns it on every later call.
     */
    public static AndroidPluginManager GetInstance() {
    	
    	if(_instance == null) {
            _instance = new AndroidPluginManager();    		
    	}
    	
        return _instance;
    }
    
    /**
     * Reads UnityPlayer.currentActivity once, so the Unity activity must exist before the first
     * GetInstance call. Later calls use this stored activity unless they read currentActivity
     * again.
     */
    public AndroidPluginManager()
    {
        activity = UnityPlayer.currentActivity;
        /** 화면 OFF 상태 방지 : 시작 부분 */
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Keeps the screen from turning off while this activity's window is shown.
                activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public static void TEST()
    {
    	Log.d("TEST", "TEST");
    }
    
	
	/**
	 * Opens the link in whatever app handles ACTION_VIEW for the link's scheme.
	 */
	public void MoveToLink(String _link) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri u = Uri.parse(_link);
        intent.setData(u);
        UnityPlayer.currentActivity.startActivity(intent);
	}

	public void MoveToCafe() {

        Intent intent = new Intent(UnityPlayer.currentActivity, MainActivity.class);
        intent.putExtra("CurrentLinkKey","http://cafe.naver.com/samplestudio");

        UnityPlayer.currentActivity.startActivity(intent);
	}

	public void KakaoYellowID() {
		activity = UnityPlayer.currentActivity;
		Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goto.kakao.com/@samplestudio"));

		activity.startActivity(launchIntent);
	}

	/**
	 * The key is stored before posting so the UI-thread runnable can read it. It is only applied
	 * when the banner is first built.
	 */
	public void ShowAdBanner_Admob(String _adKey) {
		mAdmobKey = _adKey;
        activity.runOnUiThread(new AndroidPluginManager$2(this));
	}

    public void ShowAdBanner_Admob_Top(String _adKey) {
        mAdmobKey = _adKey;
        activity.runOnUiThread(new AndroidPluginManager$3(this));
    }
	
	public void HideAdBanner_Admob() {
        activity.runOnUiThread(new AndroidPluginManager$4(this));
	}

	/**
	 * As with AdMob, the key is only used when the Adam view is first built.
	 */
	public void ShowAdBanner_Adam(String _adKey) {
        mAdamKey = _adKey;
        activity.runOnUiThread(new AndroidPluginManager$5(this));
	}

    public void ShowAdBanner_Adam_Top(String _adKey) {
        mAdamKey = _adKey;
        activity.runOnUiThread(new AndroidPluginManager$6(this));
    }

    public void HideAdBanner_Adam() {
        activity.runOnUiThread(new AndroidPluginManager$7(this));
    }

    /**
     * The key is stored for the runnable, which only builds a new interstitial while mIsCPMLoaded
     * is false.
     */
    public void InitAdmobCPM(String _adKey) {
        mAdmobCPMKey = _adKey;
        activity.runOnUiThread(new AndroidPluginManager$8(this));
    }

    public void ShowADMobCPM() {
        activity.runOnUiThread(new AndroidPluginManager$9(this));
    }

    public void ShowLoadingIndicatorPopup() {
        activity.runOnUiThread(new AndroidPluginManager$12(this));
    }

    public void HideLoadingIndicatorPopup() {
        activity.runOnUiThread(new AndroidPluginManager$13(this));
    }

    public void GetLanguageCode()
    {
        String language = NationalController.GetNationalCode(UnityPlayer.currentActivity);

        SendMessageUnity("LanguageCode", language);
    }

    /**
     * Every reply goes to the Unity object "AndroidReceiverObject", calling the method named by
     * _method.
     */
    public void SendMessageUnity(String _method, String _message)
    {
        UnityPlayer.UnitySendMessage( "AndroidReceiverObject", _method, _message);
    }

    public void SendPhoneNumberUnity()
    {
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
     * Replies "<package>:Y" when the package is found and "<package>:N" when the lookup throws
     * NameNotFoundException.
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

    public void CheckRootingPhone()
    {
        Boolean IsRooting = DornenexRootingChecker.RootingCheck();
        // This reply goes to the object "AndroidPlugInManager", not to "AndroidReceiverObject".
        if(IsRooting)
            UnityPlayer.UnitySendMessage( "AndroidPlugInManager", "PhoneRootingState", "Y");
        else
            UnityPlayer.UnitySendMessage( "AndroidPlugInManager", "PhoneRootingState", "N");
    }

    public void ShowExitPopup(String _key, boolean _isShowAd)
    {
        // Stored so the UI-thread runnable can read it. ShowCPI stores its key in this same field.
        mPrivateKey = _key;
        activity.runOnUiThread(new AndroidPluginManager$10(this));
    }

    public void ShowCPI(String _key)
    {
        mPrivateKey = _key;
        activity.runOnUiThread(new AndroidPluginManager$11(this));
    }

    /**
     * Builds an Adam banner view for the given key. All attached listeners only log.
     */
    net.daum.adam.publisher.AdView initAdam(String _key) {
        net.daum.adam.publisher.AdView adamAdView;
        adamAdView = new net.daum.adam.publisher.AdView(activity, _key, net.daum.adam.publisher.AdView.CLIENT_TYPE_APP, net.daum.adam.publisher.AdView.AD_TYPE_BANNER);
        adamAdView.setRequestInterval(12);
        adamAdView.setVisibility(View.VISIBLE);
        adamAdView.setOnAdClickedListener(new AndroidPluginManager$14(this));
        adamAdView.setOnAdFailedListener(new AndroidPluginManager$15(this));
        adamAdView.setOnAdLoadedListener(new AndroidPluginManager$16(this));
        adamAdView.setOnAdWillLoadListener(new AndroidPluginManager$17(this));
        adamAdView.setOnAdClosedListener(new AndroidPluginManager$18(this));

        return adamAdView;
    }
    
}
