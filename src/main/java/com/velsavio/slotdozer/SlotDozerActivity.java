/*
 * Runs a Unity game full screen in an activity and puts a 320x50 dp banner ad at the top center on
 * top of it. onCreate builds the views, then starts the analytics, social, ad and time sessions in
 * order. The static unity* methods are entry points that Unity code calls: each one finds the
 * activity through UnityPlayer.currentActivity, casts it, and posts view changes to the UI thread.
 * Lifecycle, focus and key callbacks are passed on to the Unity player and to Chartboost. The
 * isInGame and hasShownInter flags are shared between the Unity calls and the Chartboost delegate.
 */
package com.velsavio.slotdozer;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.velsavio.AlertDialogBindings;
import com.velsavio.FBBindings;
import com.velsavio.GetJarDialogHelper;
import com.velsavio.LNBindings;
import com.velsavio.MCUtilsBindings;
import com.velsavio.MixpanelBindings;
import com.velsavio.TWBindings;
import com.velsavio.ntp.NTPBindings;
import com.mopub.mobileads.MoPubView;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Currency;
import java.util.Locale;

public class SlotDozerActivity extends Activity implements MoPubView.OnAdFailedListener, View.OnClickListener{
    protected UnityPlayer mUnityPlayer;
    protected ImageView mOfflineAd;
    /**
     * Static so that getBundleId can return it without an instance; it stays null until onCreate
     * has run.
     */
    protected static String packageName;
    protected FrameLayout mMain; 
    protected MoPubView mAdView;
    /**
     * Banner size in pixels, set from 320x50 dp and reused for the offline image so both fill the
     * same slot.
     */
    protected int mAdsWidth, mAdsHeight;
    protected GoogleAnalyticsTracker mTracker;
    /**
     * Set from Unity through unitySetEnableAdsRefresh and read by the Chartboost delegate to block
     * interstitials while it is true.
     */
    protected boolean isInGame = false;
    /**
     * Becomes true only when a Chartboost interstitial closes.
     */
    protected boolean hasShownInter = false;
    /**
     * Full-screen layer laid over mMain and handed to MCUtilsBindings.
     */
    protected RelativeLayout mNewsLayout;

    protected Chartboost cb;

    // Setup activity layout
    @Override 
    protected void onCreate (Bundle savedInstanceState)
    {
          super.onCreate(savedInstanceState);

          requestWindowFeature(Window.FEATURE_NO_TITLE);
          setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
          mUnityPlayer = new UnityPlayer(this);
          // If the Unity setting is absent, it defaults to true, so the status bar is hidden.
          if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
                  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                               WindowManager.LayoutParams.FLAG_FULLSCREEN);

          int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
          boolean trueColor8888 = false;
          // The dp size is scaled by screen density; for example, density 1.5 gives 480x75 pixels
          // and density 2.0 gives 640x100.
          mAdsWidth = (int)Math.round(320.0 * getResources().getDisplayMetrics().density);
          mAdsHeight = (int)Math.round(50.0 * getResources().getDisplayMetrics().density);
          mUnityPlayer.init(glesMode, trueColor8888);
          mMain = new FrameLayout(this);
          setContentView(mMain);
          mAdView = new MoPubView(UnityPlayer.currentActivity);
      	  mAdView.setOnAdFailedListener(this);
          FrameLayout.LayoutParams adViewLp = new FrameLayout.LayoutParams(mAdsWidth, mAdsHeight); 
          adViewLp.gravity = Gravity.CENTER_HORIZONTAL;
          mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
          mAdView.setBlockAutoRefresh(false);
          mAdView.setAutorefreshEnabled(true);
          mAdView.loadAd();
          // The banner is added first; the Unity view is then put at index 0, so the FrameLayout
          // draws the banner above the game.
          mMain.addView(mAdView, adViewLp);
          mAdView.setId(122);
          FrameLayout.LayoutParams unityLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          unityLp.gravity = Gravity.TOP;
          mMain.addView(mUnityPlayer.getView(), 0, unityLp);
          mUnityPlayer.getView().setId(123);

          // The banner starts hidden but keeps loading and refreshing, so it appears only after
          // Unity calls unityShowAdView.
          hideAdView();

          Log.i(getPackageName(), "Flurry agent version: " + FlurryAgent.getAgentVersion());
          // Flurry
          FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

          // Google Analytics
          mTracker = GoogleAnalyticsTracker.getInstance();
          mTracker.startNewSession("YOUR_GOOGLE_ANALYTICS_ACCOUNT_ID", this);

          // Facebook
          FBBindings.onStartSession(this, "YOUR_FACEBOOK_APP_ID");

          // Twitter
          TWBindings.onStartSession(this);

          mNewsLayout = new RelativeLayout(this);
          // addContentView stacks this layout above mMain instead of replacing it.
          getWindow().addContentView(mNewsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

          MCUtilsBindings.onStartSession(this,mNewsLayout);

          // GetJar
          getJarDialogHelper = new GetJarDialogHelper(this);

          // LocalNotifications
          LNBindings.onCreate(this);

          // Mixpanel
          String mixpanelToken = "YOUR_MIXPANEL_TOKEN";
          MixpanelBindings.onStartSession(this, mixpanelToken);

          // AppsFlyer
          packageName = getPackageName();
          AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_KEY");
          Locale locale = getResources().getConfiguration().locale;
          // Currency.getInstance throws IllegalArgumentException for a locale whose country is
          // missing or not a supported ISO 3166 code, and gives null for a country with no
          // currency; the currency code is then left unset.
          try {
              Currency currency = Currency.getInstance(locale);
              if (currency != null)
                  AppsFlyerLib.setCurrencyCode(currency.getCurrencyCode());
          } catch (IllegalArgumentException e) {
          }
          // Tracking is sent only after the key and the optional currency code have been set.
          AppsFlyerLib.sendTracking(getApplicationContext());

          // Chartboost
          cb = Chartboost.sharedChartboost();
          String cbAppId = "YOUR_CHARTBOOST_APP_ID";
          String cbAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
          // Most delegate callbacks just allow the request (return true) or do nothing; only the
          // interstitial display check and the close callback carry logic.
          cb.onCreate(this, cbAppId, cbAppSignature, new ChartboostDelegate() {
        	    @Override
        	    public boolean shouldDisplayLoadingViewForMoreApps() {
        	        return true;
        	    }

        	    @Override
        	    public boolean shouldDisplayMoreApps() {
        	        return true;
        	    }

        	    @Override
        	    public void didClickMoreApps() {

        	    }

        	    @Override
        	    public void didCloseMoreApps() {

        	    }

        	    @Override
        	    public void didDismissMoreApps() {

        	    }

        	    @Override
        	    public void didFailToLoadMoreApps() {

        	    }

        	    @Override
        	    public void didShowMoreApps() {

        	    }

        	    @Override
        	    public boolean shouldRequestMoreApps() {
        	        return true;
        	    }

        	    @Override
        	    public boolean shouldRequestInterstitialsInFirstSession() {
        	        return true;
        	    }

        	    // No interstitials while the player is in game
        	    @Override
        	    public boolean shouldDisplayInterstitial(String location) {
        	        // Unity turns ad refresh off while the player is in game, which sets isInGame
        	        // and so blocks the display here.
        	        return !isInGame;
        	    }

        	    @Override
        	    public boolean shouldRequestInterstitial(String location) {
        	        return true;
        	    }

        	    @Override
        	    public void didCacheInterstitial(String location) {

        	    }

        	    @Override
        	    public void didShowInterstitial(String location) {

        	    }

        	    @Override
        	    public void didCloseInterstitial(String location) {
                    // Both the activity field and the MCUtilsBindings flag are set, so Unity-side
                    // checks through either one see the interstitial as shown.
                    SlotDozerActivity.this.hasShownInter = true;
                    MCUtilsBindings.mMCUtils.hasShownInter = true;
        	    }

        	    @Override
        	    public void didClickInterstitial(String location) {

        	    }

        	    @Override
        	    public void didFailToLoadInterstitial(String location) {

        	    }

        	    @Override
        	    public void didDismissInterstitial(String location) {

        	    }

        	    @Override
        	    public void didCacheMoreApps() {

        	    }
        	});
          
          cb.startSession();

          try {
        	 // A failed NTP setup throws IOException; the stack trace is printed and the activity
        	 // keeps going without it.
        	 NTPBindings.onCreate(this);
          } catch (IOException e) {
        	e.printStackTrace();
          }
    } 
    
    // OS Bindings
    
    public static String getBundleId() {
    	return packageName;
    }
    
    
    /**
     * Called from Unity code, which may run off the UI thread, so the view change is posted with
     * runOnUiThread; the cast assumes the current Unity activity is this class.
     */
    public static void unityShowAdView() {
      	UnityPlayer.currentActivity.runOnUiThread(
    		new Runnable() {
            	public void run() {
            		SlotDozerActivity self = (SlotDozerActivity)UnityPlayer.currentActivity;
            		self.showAdView();
            	}
            }
        );
    }

    public static void unityHideAdView() {
      	UnityPlayer.currentActivity.runOnUiThread(
    		new Runnable() {
            	public void run() {
            		SlotDozerActivity self = (SlotDozerActivity)UnityPlayer.currentActivity;
                    self.hideAdView();
            	}
            }
        );
    }
    
    /**
     * isInGame changes on the caller's thread; like the show and hide calls, the banner is
     * touched on the UI thread. After OnAdFailed has swapped in the offline image, mAdView is
     * null and only isInGame changes.
     */
    public static void unitySetEnableAdsRefresh (final boolean enable) {
		final SlotDozerActivity self = (SlotDozerActivity)UnityPlayer.currentActivity;
		// The flag is the inverse of refresh: enabling ads means the player is out of game, and
		// interstitials may show again.
		self.isInGame = !enable;
		self.runOnUiThread(new Runnable() {
			public void run() {
				if (self.mAdView != null) { 
					self.mAdView.setAutorefreshEnabled(enable);
				}
			}
		});
    }
    
    /**
     * Sets only the MCUtilsBindings flag and leaves this activity's hasShownInter unchanged.
     */
    public static void unityForceHasShownInter() {
    	MCUtilsBindings.mMCUtils.hasShownInter = true;
    }
    
    public static void unityShowInterstitial() {
      	UnityPlayer.currentActivity.runOnUiThread(
    		new Runnable() {
            	public void run() {
	        		SlotDozerActivity self = (SlotDozerActivity)UnityPlayer.currentActivity;
	        		self.cb.showInterstitial();
            	}
            }
        );
    }

    /**
     * The value is in pixels, not dp, and is read directly on the calling thread.
     */
    public static int unityGetAdsHeight() {
		SlotDozerActivity self = (SlotDozerActivity)UnityPlayer.currentActivity;
        return self.mAdsHeight;
    }
    
    public static void unityTrackEvent(String category, String action, String label, int value) {
        SlotDozerActivity self = (SlotDozerActivity)UnityPlayer.currentActivity;
        // The event is tracked on the calling thread, with no post to the UI thread.
        self.mTracker.trackEvent(category, action, label, value);
    }
    
    public static void unityTrackPage(String page) {
        SlotDozerActivity self = (SlotDozerActivity)UnityPlayer.currentActivity;
        self.mTracker.trackPageView(page);
    }
    
    // Release ads, end analytics sessions and shut Unity down
    @Override public void onDestroy ()
    {
          super.onDestroy();

          // Once OnAdFailed has swapped the banner for the offline image, mAdView is null, so each
          // view is checked before it is released.
          if (mAdView != null) {
        	  mMain.removeView(mAdView);
        	  mAdView.destroy();
        	  mAdView = null;
          }
          
          if (mOfflineAd != null) {
        	  mMain.removeView(mOfflineAd);
        	  mOfflineAd = null;
          }
          
          FlurryAgent.onEndSession(this);
          MixpanelBindings.onEndSession();
          // Unity is shut down last, after the analytics sessions have ended.
          mUnityPlayer.quit();

    }

    @Override protected void onStart() {
          super.onStart();
          // Chartboost is told about start and stop together with the activity.
          cb.onStart(this);
    }
    
    @Override protected void onStop() {
          super.onStop();
          cb.onStop(this);
    }
    
    // Pause Unity
    @Override protected void onPause()
    {
          super.onPause();
          mUnityPlayer.pause();
    }

    /**
     * Lets other code pause or resume the game outside the activity lifecycle.
     */
    public void pauseUnityPlayer() {
    	mUnityPlayer.pause();
    }
    
    public void resumeUnityPlayer() {
    	mUnityPlayer.resume();
    }
    
    // Resume Unity
    @Override protected void onResume()
    {
          super.onResume();
          mUnityPlayer.resume();
    }

    // This ensures the layout will be correct.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
          super.onConfigurationChanged(newConfig);
          mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
          super.onWindowFocusChanged(hasFocus);
          mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Pass key events on to Unity
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
          // Every key press goes to Unity, and its return value says whether the event was
          // handled.
          return mUnityPlayer.onKeyDown(keyCode, event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
          return mUnityPlayer.onKeyUp(keyCode, event);
    }
    
    // MoPub failure
    public void OnAdFailed(MoPubView m) {
        Log.i(getPackageName(), "*** OnAdFailed");
    	// The fallback image is looked up by resource name at run time in the given package.
    	Drawable noAdsImg = getResources().getDrawable(getResources().getIdentifier("a640x100", "drawable", "com.velsavio.slotdozer"));
    	// The banner's current visibility is copied to its replacement, so a hidden banner stays
    	// hidden after the swap.
    	int adViewVis = mAdView.getVisibility();
    	mMain.removeView(mAdView);
  	  	mAdView.destroy();
  	  	mAdView = null;
  	  	mOfflineAd = new ImageView(this);
  	  	mOfflineAd.setOnClickListener(this);
  	  	mOfflineAd.setImageDrawable(noAdsImg);
  	  	// Same size and gravity as the banner, so the image takes the exact place of the ad.
  	  	FrameLayout.LayoutParams adViewLp = new FrameLayout.LayoutParams(mAdsWidth, mAdsHeight); 
  	  	adViewLp.gravity = Gravity.CENTER_HORIZONTAL;
  	  	mMain.addView(mOfflineAd, adViewLp);
  	  	mOfflineAd.setVisibility(adViewVis);
    }
    
    // Implementation of wrapping MoPub hide feature
    public void hideAdView() {
		// Acts on whichever of the banner or offline image exists; showAdView below mirrors this
		// with VISIBLE.
		if (mAdView != null)
			mAdView.setVisibility(View.GONE);
		if (mOfflineAd != null) {
			mOfflineAd.setVisibility(View.GONE);
		}
    }
    
    public void showAdView() {
		if (mAdView != null)
			mAdView.setVisibility(View.VISIBLE);
		if (mOfflineAd != null) {
			mOfflineAd.setVisibility(View.VISIBLE);
		}
    }
    
    // Click on offline ads
    @Override public void onClick(View view) {
    	// Only the offline image has this activity as its click listener, so a click on it opens a
    	// dialog asking the user to turn on the internet.
    	if (view == mOfflineAd) {
    		AlertDialogBindings.sendMessage = false;
    		AlertDialogBindings.open("", "Please enable internet", "Back", null, 0, 1);
    	}
    }
    

    // IAP for GetJar
 	protected GetJarDialogHelper getJarDialogHelper = null;
 	/**
 	 * Empty body; Unity can call it, but nothing happens.
 	 */
 	public static void tapjoyShowOffers() {
 	}
 	
 	public static void unityShowBuyDialog(String billingId, String getjarPrice, String googlePrice) {	
 		SlotDozerActivity self = (SlotDozerActivity) UnityPlayer.currentActivity;
 		// getJarDialogHelper is created in onCreate, so this only works after onCreate has run.
 		self.getJarDialogHelper.showBuyDialog(billingId, getjarPrice, googlePrice);
 	}
 	
 	public void getUpdatePoints(String currencyName, int pointTotal) {
 		Log.i(getPackageName(), "Tapjoy points: " + pointTotal);
 		// Only a positive total is sent; for example, 25 points sends "tapjoyPointsSpent|25" to
 		// the dispatch method of the __objcdispatcher object in Unity.
 		if (pointTotal > 0) {
 			UnityPlayer.UnitySendMessage("__objcdispatcher", "dispatch", "tapjoyPointsSpent|" + pointTotal);
 		}
 	}
 	/**
 	 * Failure and spend callbacks are accepted and ignored.
 	 */
 	public void getUpdatePointsFailed(String error) {}
 	
 	/** Notifies the delegate with the result of a spend points request */
 	public void getSpendPointsResponse(String currencyName, int pointsSpent) {}
 	/** Notifies the delegate with the error message of a failure to spend points  */
 	public void getSpendPointsResponseFailed(String error) {}
 	
 	@Override public void onBackPressed() {
 		// Chartboost gets the back press first; the default back behavior runs only when
 		// Chartboost reports it did not handle the press.
 		if (!cb.onBackPressed()) {
 			super.onBackPressed();
 		}
 	}
}
