/*
 * Schedules a local notification, fires its alarm by hand and checks the notification that gets
 * posted, then checks that cancelling leaves no alarm scheduled.
 */
package com.velsavio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.velsavio.slotdozer.SlotDozerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LNBindingsTest {

	@Test
	public void scheduledAlarmPostsTheNotificationAndCancellingClearsTheAlarms() throws Exception {
		SlotDozerActivity activity = SlotDozerApp.launch().get();
		// Read before scheduling, so the expected trigger time is now plus 3600 s, which is
		// 3,600,000 ms, within a one-second margin.
		long now = System.currentTimeMillis();
		LNBindings.scheduleLocalNotification("Bonus", "Free coins are waiting", 3600);
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(now + 3600000, alarm.getTriggerAtMs(), 1000);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		// The first notification gets id 0, which is also the id it is posted under below.
		assertEquals(0, intent.getIntExtra("notification_id", -1));
		assertEquals("Bonus", intent.getStringExtra("notification_title"));
		assertEquals("Free coins are waiting", intent.getStringExtra("notification_text"));

		// Sending the PendingIntent and idling the looper runs the receiver that posts the
		// notification.
		alarm.operation.send();
		shadowOf(getMainLooper()).idle();
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Free coins are waiting", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(activity.getResources().getIdentifier("notifications_icon", "drawable", "com.velsavio.slotdozer"), notification.icon);
		// The notification must close when tapped and must open SlotDozerActivity.
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(SlotDozerActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Scheduling one more alarm before cancelling checks that cancelling also clears an alarm
		// that is still pending.
		LNBindings.scheduleLocalNotification("Later", "Spin again", 60);
		LNBindings.cancelAllLocalNotifications();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
