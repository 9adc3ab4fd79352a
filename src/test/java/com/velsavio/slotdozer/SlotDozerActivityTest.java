/*
 * Launches SlotDozerActivity with Robolectric and checks its layout, lifecycle, banner and offline
 * image, interstitial flags, tracker log, buy dialog and spent points, reading what Unity received
 * from the log. Posted work only runs after the main looper is idled.
 */
package com.velsavio.slotdozer;

import static android.os.Looper.getMainLooper;
import static com.velsavio.SlotDozerApp.unityCalls;
import static com.velsavio.SlotDozerApp.unityMessages;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.mopub.mobileads.MoPubView;
import com.velsavio.AlertDialogBindings;
import com.velsavio.MCUtilsBindings;
import com.velsavio.SlotDozerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlotDozerActivityTest {

	@Test
	public void startsWithUnityViewUnderHiddenBannerAndRunsItsLifecycle() {
		ActivityController<SlotDozerActivity> controller = SlotDozerApp.launch();
		SlotDozerActivity activity = controller.get();
		// The first child of the content view is the activity's root FrameLayout. Its first child
		// must have id 123, and the view with id 122, which later tests treat as the banner,
		// starts hidden.
		FrameLayout main = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(123, main.getChildAt(0).getId());
		assertEquals(View.GONE, main.findViewById(122).getVisibility());
		assertEquals("com.velsavio.slotdozer", SlotDozerActivity.getBundleId());

		// Setup has already resumed once, so pause, resume, pause gives two resumes and two
		// pauses. Destroy must clear mAdView.
		controller.pause().resume().pause().stop().destroy();
		assertEquals(2, unityCalls("resume"));
		assertEquals(2, unityCalls("pause"));
		assertNull(activity.mAdView);
	}

	@Test
	@Config(qualifiers = "en")
	public void startsWithALocaleThatHasNoCountry() {
		assertNotNull(SlotDozerApp.launch().get().cb);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void bannerShowsHidesAndGivesItsHeight() {
		SlotDozerActivity activity = SlotDozerApp.launch().get();
		View banner = activity.findViewById(122);
		SlotDozerActivity.unityShowAdView();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		SlotDozerActivity.unityHideAdView();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());

		assertEquals(100, SlotDozerActivity.unityGetAdsHeight());
		// Turning ads refresh off is expected to put the activity in game.
		SlotDozerActivity.unitySetEnableAdsRefresh(false);
		assertTrue(activity.isInGame);
	}

	@Test
	public void failedBannerGivesWayToTheOfflineImageWhoseAlertSendsOnlyItsDismissal() {
		SlotDozerActivity activity = SlotDozerApp.launch().get();
		// Idling for MoPubView.TIMEOUT_MS runs the banner's delayed failure. After that the banner
		// is removed and the offline image waits, hidden.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MoPubView.TIMEOUT_MS));
		assertNull(activity.findViewById(122));
		assertEquals(View.GONE, activity.mOfflineAd.getVisibility());
		int image = activity.getResources().getIdentifier("a640x100", "drawable", "com.velsavio.slotdozer");
		assertEquals(image, shadowOf(activity.mOfflineAd.getDrawable()).getCreatedFromResId());
		SlotDozerActivity.unityShowAdView();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.mOfflineAd.getVisibility());

		// Clicking the offline image opens an alert whose button sends only alertPopupDismissed.
		// Afterwards sendMessage must be true again.
		activity.mOfflineAd.performClick();
		shadowOf(getMainLooper()).idle();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please enable internet", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of("alertPopupDismissed"), unityMessages());
		assertTrue(AlertDialogBindings.sendMessage);
	}

	@Test
	public void interstitialShowsOnlyOutOfGameAndClosingItSetsBothFlags() {
		SlotDozerActivity activity = SlotDozerApp.launch().get();
		// In game, the delegate is expected to refuse the interstitial, so back has nothing to
		// close and both flags stay false.
		SlotDozerActivity.unitySetEnableAdsRefresh(false);
		SlotDozerActivity.unityShowInterstitial();
		shadowOf(getMainLooper()).idle();
		activity.onBackPressed();
		assertFalse(activity.hasShownInter);
		assertFalse(MCUtilsBindings.mMCUtils.hasShownInter);

		// Out of game the interstitial shows, and back closes it through didCloseInterstitial,
		// which must set both flags.
		SlotDozerActivity.unitySetEnableAdsRefresh(true);
		SlotDozerActivity.unityShowInterstitial();
		shadowOf(getMainLooper()).idle();
		activity.onBackPressed();
		assertTrue(activity.hasShownInter);
		assertTrue(MCUtilsBindings.mMCUtils.hasShownInter);
	}

	@Test
	public void forcedInterstitialFlagIsSetOnMCUtilsOnly() {
		SlotDozerActivity activity = SlotDozerApp.launch().get();
		// The forced flag is set on MCUtils only; the activity's own flag stays false.
		SlotDozerActivity.unityForceHasShownInter();
		assertTrue(MCUtilsBindings.mMCUtils.hasShownInter);
		assertFalse(activity.hasShownInter);
	}

	@Test
	public void trackerGetsEventsAndPages() {
		SlotDozerApp.launch();
		SlotDozerActivity.unityTrackEvent("Game", "Spin", "Coins", 3);
		SlotDozerActivity.unityTrackPage("Shop");
		// The tracker logs events as category/action/label/value and pages as "page" plus the
		// name.
		List<String> tracked = ShadowLog.getLogsForTag(GoogleAnalyticsTracker.TAG).stream().map(item -> item.msg).toList();
		assertTrue(tracked.toString(), tracked.containsAll(Arrays.asList("event Game/Spin/Coins/3", "page Shop")));
	}

	@Test
	public void buyDialogShowsPricesAndSendsTheChoiceThenTheDismissal() {
		SlotDozerActivity activity = SlotDozerApp.launch().get();
		SlotDozerActivity.unityShowBuyDialog("Coins", "100 Gold", "$0.99");
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Buy Coins", shadowOf(dialog).getTitle().toString());
		assertEquals("100 Gold", ((TextView) dialog.findViewById(id(activity, "textPrice"))).getText().toString());
		assertEquals("$0.99", ((TextView) dialog.findViewById(id(activity, "TextView03"))).getText().toString());
		// The GetJar layout sends its choice and then the dismissal.
		dialog.findViewById(id(activity, "layout_consumable_getjar")).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of("getJarBuyWithGetJar", "getJarDismiss"), unityMessages());

		SlotDozerActivity.unityShowBuyDialog("Coins", "100 Gold", "$0.99");
		shadowOf(getMainLooper()).idle();
		// The looper is not idled before the next dialog opens, yet the expected messages still
		// hold the Google choice followed by its dismissal.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(id(activity, "layout_consumable_google")).performClick();
		SlotDozerActivity.unityShowBuyDialog("Coins", "100 Gold", "$0.99");
		shadowOf(getMainLooper()).idle();
		// The negative button sends only a dismissal.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of("getJarBuyWithGetJar", "getJarDismiss", "getJarBuyWithGoogle", "getJarDismiss", "getJarDismiss"), unityMessages());
	}

	@Test
	public void spentPointsAreSentOnlyAboveZero() {
		SlotDozerActivity activity = SlotDozerApp.launch().get();
		// Zero points send nothing; 25 points send one message with the amount.
		activity.getUpdatePoints("coins", 25);
		activity.getUpdatePoints("coins", 0);
		assertEquals(List.of("tapjoyPointsSpent|25"), unityMessages());
	}

	/**
	 * getIdentifier returns 0 when no resource has that name in the app's package.
	 */
	private static int id(SlotDozerActivity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", "com.velsavio.slotdozer");
	}
}
