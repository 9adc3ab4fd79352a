package com.velsavio;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Static bridge to the session's MCUtils object, which keeps the activity, the news layer over
 * the game and whether an interstitial has been shown.
 */
public class MCUtilsBindings {

	public static MCUtilsBindings mMCUtils = null;

	public boolean hasShownInter = false;
	protected Activity mActivity;
	protected RelativeLayout mNewsLayout;

	protected MCUtilsBindings(Activity activity, RelativeLayout newsLayout) {
		mActivity = activity;
		mNewsLayout = newsLayout;
	}

	public static void onStartSession(Activity activity, RelativeLayout newsLayout) {
		// Each session starts a new object, so hasShownInter starts false again.
		mMCUtils = new MCUtilsBindings(activity, newsLayout);
	}
}
