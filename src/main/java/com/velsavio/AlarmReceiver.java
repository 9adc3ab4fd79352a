package com.velsavio;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.velsavio.slotdozer.SlotDozerActivity;

/**
 * Receives the alarms scheduled by LNBindings.scheduleLocalNotification and posts a notification
 * built from the intent extras.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any exception while reading extras or posting is only logged, so it never escapes
        // onReceive.
        try
        {
        	Log.d("Alarm Receiver","onReceive");
        	TriggerNotification(context,intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	private void TriggerNotification(Context context,Intent intent)
	{		
		int notificationId = 0;
		String notificationTitle = "";
		String notificationText = "";
		
		Bundle bundle = intent.getExtras();
		// notify uses this id as its key, so an alarm with an id that is already showing replaces
		// that notification. A missing key reads as 0.
		notificationId = bundle.getInt("notification_id");
		notificationTitle = bundle.getString("notification_title");
		notificationText = bundle.getString("notification_text");
		
		// The icon is looked up by name at runtime, and the lookup returns 0 if the package has no
		// drawable with that name.
		int resourceID = context.getResources().getIdentifier("notifications_icon", "drawable", context.getPackageName());
		
		// Auto-cancel removes the notification once it is tapped. The defaults take sound,
		// vibration and lights from the user's settings.
		NotificationCompat.Builder mBuilder = 
				new NotificationCompat.Builder(context)
				.setSmallIcon(resourceID)
				.setContentTitle(notificationTitle)
				.setContentText(notificationText)
			    .setAutoCancel(true)
			    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		
		// Creates an Intent for the Activity
		Intent notificationIntent = new Intent(context, SlotDozerActivity.class);
		// Sets the pending intent that should be fired when the user interacts with the notification.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, 0);
		mBuilder.setContentIntent(contentIntent);
		
		NotificationManager mNotificationManager =
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Builds the notification and issues it.
			mNotificationManager.notify(notificationId, mBuilder.build());
	}
	
	private void TriggerToast(Context context,Intent intent)
	{
        String message = intent.getExtras().getString("alarm_message");
        Log.i( context.getPackageName(), "onReceive " + message );
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	private void OLD_Test_TriggerNotification()
	{
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void TriggerNotification_Android(Context context,Intent intent)
	{		
		int notificationId = intent.getExtras().getInt("notification_id");
		
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(context)
		        .setSmallIcon(android.R.drawable.ic_dialog_info)
		        .setContentTitle("Slot Dozer Notification")
		        .setContentText("This is a Slot Dozer test notification");
		
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(context, SlotDozerActivity.class);
		
		// This ensures that navigating backward from the Activity leads out of your app to the Home screen.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(SlotDozerActivity.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		
		NotificationManager mNotificationManager =
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Builds the notification and issues it.
			mNotificationManager.notify(notificationId, mBuilder.build());
	}
}
