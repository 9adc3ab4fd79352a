package com.velsavio.slotdozer;

import static com.velsavio.SlotDozerApp.unityCalls;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.velsavio.SlotDozerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlotDozerActivityTest {

	@Test
	public void startsWithUnityViewUnderHiddenBannerAndRunsItsLifecycle() {
		ActivityController<SlotDozerActivity> controller = SlotDozerApp.launch();
		SlotDozerActivity activity = controller.get();
		FrameLayout main = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(123, main.getChildAt(0).getId());
		assertEquals(View.GONE, main.findViewById(122).getVisibility());
		assertEquals("com.velsavio.slotdozer", SlotDozerActivity.getBundleId());

		controller.pause().resume().pause().stop().destroy();
		assertEquals(2, unityCalls("resume"));
		assertEquals(2, unityCalls("pause"));
		assertNull(activity.mAdView);
	}

	@Test
	public void trackerGetsEventsAndPages() {
		SlotDozerApp.launch();
		SlotDozerActivity.unityTrackEvent("Game", "Spin", "Coins", 3);
		SlotDozerActivity.unityTrackPage("Shop");
		List<String> tracked = ShadowLog.getLogsForTag(GoogleAnalyticsTracker.TAG).stream().map(item -> item.msg).toList();
		assertTrue(tracked.toString(), tracked.containsAll(Arrays.asList("event Game/Spin/Coins/3", "page Shop")));
	}
}
