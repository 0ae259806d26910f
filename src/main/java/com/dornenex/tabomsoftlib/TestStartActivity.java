/*
 * An Android test screen that puts a banner ad over its content and wires four buttons: post a
 * fixed message with an image to Twitter, open an exit popup, toast a national code, and load an
 * interstitial ad. onCreate must store itself in activity before the banner's load starts, because
 * TestAdmobAdListener reaches the UI thread through that field. Once the banner loads, the
 * listener re-anchors it to the top or bottom according to mAdType. The Twitter upload runs on its
 * own thread and reports success through mMainHandler. InitADMobCPM supplies the interstitial unit
 * id that ShowADMobCPM later reads.
 */
package com.dornenex.tabomsoftlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;

public class TestStartActivity extends Activity
{
	
	public  RelativeLayout Admob_base_layout = null;
	public RelativeLayout Adam_base_layout = null;

	
	
	public String mAdmobCPMKey="";

	String twitterKey = "YOUR_TWITTER_KEY";
	String twitterSecret = "YOUR_TWITTER_SECRET";
	

	/**
	 * Sets where TestAdmobAdListener anchors the banner. The listener compares it with == against
	 * the literal "TOP": a match aligns the banner to the parent's top, and any other value aligns
	 * it to the bottom.
	 */
	public String mAdType="TOP";
	// ************ Admob 변수 ********** //
	public String mAdmobKey = "YOUR_ADMOB_BANNER_UNIT_ID";
	public Activity activity=null;
	public AdView admobAdView;
	
	// ************ Adam 변수 ********** //
	public String mAdamKey=  "YOUR_ADAM_CLIENT_ID";	
	
		/**
		 * Built in onCreate, on the main thread, so the upload thread can post a message that is
		 * handled back on that thread.
		 */
		TwitterResultHandler mMainHandler = null;

	
		
		
		@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
		public void onCreate(Bundle savedInstanceState)
        {
	    			super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_test);
	
	    // Hides the status bar so the activity and its ad overlay fill the whole screen.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    mMainHandler = new TwitterResultHandler();
	    
	    // Stores the interstitial unit id before any button exists, so ShowADMobCPM never runs
	    // with the empty default.
	    InitADMobCPM("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
	    
		// Must come before loadAd below, since the banner listener calls activity.runOnUiThread.
		activity = this;		

		// The banner sits in a layout over the content; TestAdmobAdListener places it once loaded.
		Admob_base_layout = new RelativeLayout(this);
		addContentView(Admob_base_layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		admobAdView = new AdView(this);
		admobAdView.setAdUnitId(mAdmobKey);
		admobAdView.setAdSize(AdSize.SMART_BANNER);
		admobAdView.setAdListener(new TestAdmobAdListener());
		Admob_base_layout.addView(admobAdView);
		admobAdView.loadAd(new AdRequest.Builder().build());

		Button button_twitter=(Button)findViewById(R.id.button_twitter);
		button_twitter.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				String strMsg  = "산다는건 영속성을 가진 연속이다.객기양 이게 뭐야  #결론은치킨";
				// A file named thisisfile in the app's cache directory; nothing here creates or
				// checks it.
				String strPath = getCacheDir() +"/thisisfile";
				
				WriteTwitterUpload(strMsg,strPath);
			
			}
		});
		
		Button button_popup=(Button)findViewById(R.id.button_popup);
		button_popup.setOnClickListener(new OnClickListener() {			
			@Override
		
			public void onClick(View v) {
				ExitPopupDialog mExitPopupDialog = new ExitPopupDialog(TestStartActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				mExitPopupDialog.show();
				// Called after show(), so the dialog is already on screen when it is given the
				// banner key and flag.
				mExitPopupDialog.TryExitPopup(mAdmobKey, true);
			}
		});
		
		Button button_national=(Button)findViewById(R.id.button_national);
		button_national.setOnClickListener(new OnClickListener() {			
			@Override
		
			public void onClick(View v) {
				// Shows whatever code NationalController derives from this context.
				Toast.makeText(TestStartActivity.this, NationalController.GetNationalCode(TestStartActivity.this), Toast.LENGTH_SHORT).show();
			}
		});
		
		Button button_recommand=(Button)findViewById(R.id.button_recommand);
		button_recommand.setOnClickListener(new OnClickListener() {			
			@Override
		
			public void onClick(View v) {
		
				ShowADMobCPM();
				
           
			}
		});
		
		
	
	
        }	
		
		
		
		
		
		/**
		 * Posts the message with the image on a background thread, as the user whose access token
		 * twitter4j's settings hold. Success shows mMainHandler's toast; a failure is only logged.
		 */
		private void WriteTwitterUpload(final String _message, final String _imagePath) {
			new Thread(new Runnable() {
				public void run() {
					try {
						Twitter twitter = new TwitterFactory().getInstance();
						twitter.setOAuthConsumer(twitterKey, twitterSecret);
						StatusUpdate status = new StatusUpdate(_message);
						status.setMedia(new File(_imagePath));
						twitter.updateStatus(status);
						// Reached only if updateStatus returned without throwing. The handler
						// ignores the message's what value, so 0 only signals success.
						mMainHandler.sendEmptyMessage(0);
					} catch (Exception e) {
						Log.e("TWITTER", "Twitter upload failed: " + e);
					}
				}
			}).start();
		}
		
		/**
		 * Returns the telephony device id whenever the telephony service exists. Only when that
		 * service is missing does it fall back to the Wi-Fi MAC address. If neither service is
		 * available, it returns an empty string.
		 */
		public String getAdpopcornDeviceId(Context context) {
			String adpopcornDeviceId = "";
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				adpopcornDeviceId = tm.getDeviceId();
			} else {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wm != null) {
					WifiInfo wifiInfo = wm.getConnectionInfo();
					adpopcornDeviceId = wifiInfo.getMacAddress();
				}
			}
			return adpopcornDeviceId;
		}
		
	public void InitADMobCPM(String _adKey)
	{
		mAdmobCPMKey = _adKey;
	}
	
	// *************** Admom CPM *****************//
	
	private InterstitialAd interstitial;
	
	
	public void ShowADMobCPM()
	{
		
		// Each tap builds a new ad object and replaces the field, so the listener's show() acts on
		// the latest request.
		interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId(mAdmobCPMKey);
		
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load ads into Interstitial Ads
		interstitial.loadAd(adRequest);

		// Prepare an Interstitial Ad Listener
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Shows the interstitial only once its content has arrived, not when the button is
				// tapped.
				interstitial.show();
			}
		});
		
	}

	 public class TestAdmobAdListener extends AdListener {
	        @Override
	        public void onAdLoaded()
	        {	
	        

	        	activity.runOnUiThread(new Runnable()
	        	{
	        	
	        	      public void run()  
	        	      {    
	        	    			
	        	    	  RelativeLayout.LayoutParams adlayoutParam;
	        	    		
	        	    	  adlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	        	    			RelativeLayout.LayoutParams.WRAP_CONTENT);
				
	        	    	if (mAdType=="TOP")
	        	    		adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        	    	else
	        	    		adlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
	        	    					
	        	    	// The view was added in onCreate without layout rules, so it is taken out
	        	    	// first and then added back with the new top or bottom alignment.
	        	    	Admob_base_layout.removeView(admobAdView);
		        		admobAdView.setLayoutParams(adlayoutParam);
	        	     		
	        	    	Admob_base_layout.addView(admobAdView.getRootView(), adlayoutParam);
	        	    	
	                	// Toggling both views to GONE and back to the layout's current visibility
	                	// forces a re-layout without changing what the user can see. For example,
	                	// a VISIBLE layout goes GONE and returns to VISIBLE.
	                	int visibility = Admob_base_layout.getVisibility();
	                		admobAdView.setVisibility(View.GONE);
	                		admobAdView.setVisibility(visibility);
	        			
	                	Admob_base_layout.setVisibility(View.GONE);
	                	Admob_base_layout.setVisibility(visibility);
	            		// 원래 먼저 나오도록 한다 
	                	admobAdView.bringToFront();
	        	      }  
	        	});
	        	
	        }

	        /**
	         * Does nothing on failure, so the banner stays as it was added in onCreate, with no
	         * alignment rule.
	         */
	        public void onAdFailedToLoad(int errorCode)
	        {	
	        	activity.runOnUiThread(new Runnable()
	        	 {   
	        			
	        	      public void run() 
	        	      {    
	        	      }  
	        	 });
	        	
	        }
	}
	 
	// *************** Admom CPM *****************//
	
	//message handler for passing message between Main loop and View
	///////////////////////////////////////////////////////////////////

	    @SuppressLint("HandlerLeak")
		class TwitterResultHandler extends Handler {
 
	    	/**
	    	 * Every message, whatever its content, shows the success toast, because only the
	    	 * upload thread sends to this handler.
	    	 */
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		
	    		Toast.makeText(TestStartActivity.this, "트위터에 알리기가 성공하였습니다.", Toast.LENGTH_LONG).show();
	    	}
	    }
	    
	    ///////////////////////////////////////////////////
}
