/*
 * Schedules and cancels local notifications by setting wake-up alarms whose broadcasts go to
 * AlarmReceiver, which gets the title, text and id as extras. onCreate must run first, since it
 * stores the Context and creates the list that scheduling and cancelling both read. Each scheduled
 * PendingIntent is kept in that list, so cancelAllLocalNotifications can cancel every alarm
 * scheduled since the last clear. NotifyImmediately posts a fixed test notification right away
 * instead of using an alarm.
 */
package com.velsavio;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velsavio.slotdozer.SlotDozerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class LNBindings
{
    private static Context mContext = null;
    private static List<PendingIntent> mNotifications;

    public static void onCreate( Context context )
    {
        Log.d("LNBindings.onCreate","LNBindings.onCreate");
        
        mContext = context;
        mNotifications = new ArrayList<PendingIntent>();
    }

    public static void scheduleLocalNotification( String notificationTitle, String notificationText, int delay )
    {
        // The current list size serves as both the PendingIntent request code and the notification
        // id, so the third alarm scheduled gets 2; after a cancel clears the list, ids start again
        // at 0.
        int id = mNotifications.size();

        AlarmManager am = (AlarmManager) mContext.getSystemService( Context.ALARM_SERVICE );

        Intent intent = new Intent( mContext, AlarmReceiver.class );
        intent.putExtra( "notification_id", mNotifications.size() );
        
        intent.putExtra( "notification_title", notificationTitle );
        intent.putExtra( "notification_text", notificationText );
        
        // With FLAG_UPDATE_CURRENT, a PendingIntent with the same request code that still exists
        // has its extras replaced by this title and text instead of keeping the old ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast( mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( System.currentTimeMillis() );
        // delay is in seconds from now, so 3600 fires one hour later; RTC_WAKEUP wakes the device
        // when that wall-clock time is reached.
        calendar.add( Calendar.SECOND, delay );

        am.set( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent );

        mNotifications.add( pendingIntent );
    }

    public static void cancelAllLocalNotifications()
    {
        AlarmManager am = (AlarmManager) mContext.getSystemService( Context.ALARM_SERVICE );

        for( PendingIntent intent : mNotifications ) {
            am.cancel( intent );
        }
        
        mNotifications.clear();
    }

    static void NotifyImmediately()
    {	
    	Context context = mContext;
		// A fixed id means each call replaces the previous test notification instead of adding
		// another.
		int notificationId = 1234;
		
		if(context == null){
			Log.d("NotifyImmediately","mContext is null");
		}else{
			Log.d("NotifyImmediately","mContext is not null");
		}
		
		Log.d("NotifyImmediately","NotifyImmediately 1");
		// The small icon is looked up by name in the app's package; getIdentifier returns 0 when
		// no such drawable exists.
		int resourceID = context.getResources().getIdentifier("app_icon_test_notification", "drawable", context.getPackageName());
		Log.d("NotifyImmediately","NotifyImmediately 2");
		
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

		Log.d("NotifyImmediately","NotifyImmediately 2.1");
		notificationBuilder.setSmallIcon(resourceID);
		Log.d("NotifyImmediately","NotifyImmediately 2.2");
		notificationBuilder.setContentTitle("Slot Dozer Notification");
		Log.d("NotifyImmediately","NotifyImmediately 2.3");
		notificationBuilder.setContentText("This is a Slot Dozer test notification");
		Log.d("NotifyImmediately","NotifyImmediately 3");
		
		// Creates an Intent for the Activity
		Intent notificationIntent = new Intent(context, SlotDozerActivity.class);
		Log.d("NotifyImmediately","NotifyImmediately 4");
		// Sets the pending intent that should be fired when the user interacts with the notification.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, 0);
		Log.d("NotifyImmediately","NotifyImmediately 6");
		notificationBuilder.setContentIntent(contentIntent);
		Log.d("NotifyImmediately","NotifyImmediately 7");
		notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		Log.d("NotifyImmediately","NotifyImmediately 8");
		
		NotificationManager mNotificationManager =
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Log.d("NotifyImmediately","NotifyImmediately 9");
		// Builds the notification and issues it.
		mNotificationManager.notify(notificationId, notificationBuilder.build());
		Log.d("NotifyImmediately","NotifyImmediately 10");
    }
}
