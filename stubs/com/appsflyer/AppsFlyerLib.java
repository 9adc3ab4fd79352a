/*
 * Stand-in for AppsFlyer's library (the service can't be had here): it logs what it is given.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

	private static final String TAG = "AppsFlyerLib";

	public static void setAppsFlyerKey(String key) {
		Log.i(TAG, "key " + key);
	}

	public static void setCurrencyCode(String currencyCode) {
		Log.i(TAG, "currency " + currencyCode);
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "sendTracking " + context.getPackageName());
	}
}
