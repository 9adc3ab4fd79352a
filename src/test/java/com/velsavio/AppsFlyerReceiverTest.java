/*
 * Sends install-referrer broadcasts and checks the Mixpanel super properties the receiver leaves
 * behind: the pid value, an empty pid when the referrer has none, and an Error status when the
 * referrer holds no key=value pairs.
 */
package com.velsavio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerReceiverTest {

	@Test
	public void referrerPidBecomesASuperPropertyAndAMalformedReferrerAnError() throws Exception {
		Context app = SlotDozerApp.launch().get();
		assertEquals("net1", referrer(app, "utm_source=ads&pid=net1").getString("AF Referrer PID"));
		JSONObject noPid = referrer(app, "https://play.example/store?utm_source=ads");
		assertEquals("", noPid.getString("AF Referrer PID"));
		assertFalse(noPid.has("AF Referrer Status"));
		assertEquals("Error", referrer(app, "no-pairs").getString("AF Referrer Status"));
	}

	private static JSONObject referrer(Context context, String referrer) {
		// The broadcast is delivered on the main looper, so the looper must be idled before the
		// properties are read.
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		shadowOf(getMainLooper()).idle();
		return MixpanelBindings.mMixpanel.getSuperProperties();
	}
}
