/*
 * Stand-in for Chartboost (the ad service can't be had here): an interstitial, with no ad in
 * it, shows when the delegate allows it and closes on back; each call is logged.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

	private static final String TAG = "Chartboost";
	private static final String LOCATION = "Default";
	private static final Chartboost shared = new Chartboost();

	private ChartboostDelegate delegate;
	private boolean showingInterstitial = false;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		Log.i(TAG, "onCreate " + appId);
		this.delegate = delegate;
		showingInterstitial = false;
	}

	public void startSession() {
		Log.i(TAG, "startSession");
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void showInterstitial() {
		if (delegate.shouldDisplayInterstitial(LOCATION)) {
			Log.i(TAG, "showInterstitial");
			showingInterstitial = true;
			delegate.didShowInterstitial(LOCATION);
		}
	}

	/** Closes a showing interstitial and answers true; else false. */
	public boolean onBackPressed() {
		if (!showingInterstitial) {
			return false;
		}
		Log.i(TAG, "closeInterstitial");
		showingInterstitial = false;
		delegate.didCloseInterstitial(LOCATION);
		return true;
	}
}
