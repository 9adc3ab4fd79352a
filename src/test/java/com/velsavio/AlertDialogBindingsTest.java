/*
 * Drives AlertDialogBindings.open through Robolectric and reads what Unity received from the log.
 * A click sends its button text and then the dismissal, a dialog opened with pauseUnity 1 pauses
 * and then resumes Unity, and sendMessage silences only the next click.
 */
package com.velsavio;

import static android.os.Looper.getMainLooper;
import static com.velsavio.SlotDozerApp.unityCalls;
import static com.velsavio.SlotDozerApp.unityMessages;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogBindingsTest {

	@Test
	public void clicksSendTheButtonTextThenTheDismissalAndResumeUnityOnce() {
		SlotDozerApp.launch();
		// The first extra button ends up on the negative slot and the second on the neutral one.
		// Launch has already resumed Unity once, so this dismissal brings the resume count to 2.
		AlertDialog alert = open(new String[] {"More", "Later"}, 2, 1);
		assertEquals("Later", alert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals(1, unityCalls("pause"));
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of("alertButtonClicked|More", "alertPopupDismissed"), unityMessages());
		assertEquals(2, unityCalls("resume"));

		// Closed without a click: resumed by the dismissal
		open(null, 0, 1).dismiss();
		shadowOf(getMainLooper()).idle();
		assertEquals(3, unityCalls("resume"));

		// One click silenced, then the next one is sent again
		AlertDialogBindings.sendMessage = false;
		for (int i = 0; i < 2; i++) {
			open(null, 0, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(List.of("alertButtonClicked|More", "alertPopupDismissed", "alertPopupDismissed",
				"alertPopupDismissed", "alertButtonClicked|OK", "alertPopupDismissed"), unityMessages());
		assertEquals(3, unityCalls("resume"));
	}

	private static AlertDialog open(String[] otherButtons, int count, int pauseUnity) {
		AlertDialogBindings.open("Slot Dozer", "Spin again?", "OK", otherButtons, count, pauseUnity);
		shadowOf(getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}
}
