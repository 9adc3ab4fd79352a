package com.velsavio;

import android.app.Activity;

/**
 * Static bridge to Twitter; keeps the session's activity for the bridge's calls.
 */
public class TWBindings {

	protected static Activity mActivity = null;

	public static void onStartSession(Activity activity) {
		mActivity = activity;
	}
}
