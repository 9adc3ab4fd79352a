package com.velsavio;

import android.app.Activity;

/**
 * Static bridge to Facebook; keeps the session's activity and app id for the bridge's calls.
 */
public class FBBindings {

	protected static Activity mActivity = null;
	protected static String mAppId = null;

	public static void onStartSession(Activity activity, String appId) {
		mActivity = activity;
		mAppId = appId;
	}
}
