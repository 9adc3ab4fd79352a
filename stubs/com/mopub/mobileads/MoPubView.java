/*
 * Stand-in for MoPub's banner view: there is no ad server to reach, so each request fails once
 * its timeout has passed on the main thread, and the listener hears of it.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class MoPubView extends View {

	public interface OnAdFailedListener {
		void OnAdFailed(MoPubView m);
	}

	public static final long TIMEOUT_MS = 10000;
	private static final String TAG = "MoPubView";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnAdFailedListener listener;
	private final Runnable failure = new Runnable() {
		public void run() {
			Log.i(TAG, "ad failed: no ad server");
			if (listener != null) {
				listener.OnAdFailed(MoPubView.this);
			}
		}
	};

	public MoPubView(Context context) {
		super(context);
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		this.listener = listener;
	}

	public void setAdUnitId(String adUnitId) {
		Log.i(TAG, "ad unit " + adUnitId);
	}

	public void setBlockAutoRefresh(boolean block) {
		Log.i(TAG, "block auto refresh " + block);
	}

	public void setAutorefreshEnabled(boolean enabled) {
		Log.i(TAG, "auto refresh " + enabled);
	}

	public void loadAd() {
		Log.i(TAG, "loadAd");
		handler.postDelayed(failure, TIMEOUT_MS);
	}

	public void destroy() {
		Log.i(TAG, "destroy");
		handler.removeCallbacks(failure);
	}
}
