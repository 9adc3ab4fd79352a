/*
 * Runs one scripted session without assertions. It prints the bundle id, the banner height and the
 * network date, answers a bonus alert, spends points and tracks an event, then prints what
 * Mixpanel and Unity received.
 */
package com.velsavio;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.velsavio.ntp.NTPBindings;
import com.velsavio.slotdozer.SlotDozerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: Robolectric launches SlotDozerActivity, then this plays the Unity scripts' part and
 * prints what Unity receives. Run: mvn -q test -Dtest=SlotDozerExample
 */
@RunWith(RobolectricTestRunner.class)
public class SlotDozerExample {

	@Test
	public void play() throws Exception {
		SlotDozerActivity activity = SlotDozerApp.launch().get();
		System.out.println("Bundle id: " + SlotDozerActivity.getBundleId());
		SlotDozerActivity.unityShowAdView();
		System.out.println("Ads height: " + SlotDozerActivity.unityGetAdsHeight() + " px");
		System.out.println("Network date: " + NTPBindings.ntpGetNetworkDate());

		// One extra button and pauseUnity 1; the positive button clicked below carries the Collect
		// text.
		AlertDialogBindings.open("Slot Dozer", "Collect your bonus?", "Collect", new String[] {"Later"}, 1, 1);
		shadowOf(getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// Spending 25 points sends tapjoyPointsSpent|25 to Unity, as SlotDozerActivityTest
		// expects.
		activity.getUpdatePoints("coins", 25);

		MixpanelBindings.mixpanelTrackEvent_intProperty("Bonus", "coins", 25);
		// Only the first 60 characters of the matching /track request are printed.
		System.out.println("Mixpanel received: " + SlotDozerApp.awaitMixpanel("\"event\":\"Bonus\"").substring(0, 60) + "...");
		for (String message : SlotDozerApp.unityMessages()) {
			System.out.println("Unity received: " + message);
		}
	}
}
