/*
 * Turns a broadcast carrying "title" and "text" extras into a status bar notification whose tap
 * opens HomeActivity.
 */
package com.zaldenix.kkdapp.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.HomeActivity;

public class CallMeReceiver extends BroadcastReceiver {
	public CallMeReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = intent.getStringExtra("title");
		String text = intent.getStringExtra("text");
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.kkdai_logo,
				title, when);
		Intent notificationIntent = new Intent(context, HomeActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notification.setLatestEventInfo(context, title, text, contentIntent);
		// The fixed id 1 makes each new broadcast replace the previous notification instead of
		// adding another one.
		mNotificationManager.notify(1, notification);
	}
}
