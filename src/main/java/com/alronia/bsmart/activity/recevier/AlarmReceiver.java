/*
 * Turns a broadcast that carries title and content extras into a system notification that opens
 * MainTabActivity when tapped. R.string.app_name serves as both the PendingIntent request code and
 * the notification id, so each new broadcast replaces the previous notification instead of adding
 * another.
 */
package com.alronia.bsmart.activity.recevier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.main_view.MainTabActivity;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Extra keys under which the sender must put the notification's title and body.
	 */
	public static String TITLE = "title";
	public static String CONTENT = "content";

	@Override
	public void onReceive(Context context, Intent intent) {
		 Bundle bundle = intent.getExtras();
		 String title = bundle.getString(TITLE);
		 String content = bundle.getString(CONTENT);
		 // 获取系统通知管理器
		 NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		 // 创建Notification对象
		 Notification notification = new Notification();
		 // Removes the notification once the user taps it.
		 notification.flags = Notification.FLAG_AUTO_CANCEL;
		 notification.icon = R.drawable.ico_girl;
		 notification.tickerText = context.getResources().getText(R.string.app_name);
		 notification.defaults = Notification.DEFAULT_SOUND;
		 Intent notificationIntent = new Intent(context, MainTabActivity.class);
		 // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP closes
		 // activities above an existing MainTabActivity.
		 notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for this request code and updates
		 // it.
		 PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		 notification.contentIntent = contentIntent;
		 notification.extras.putString(Notification.EXTRA_TITLE, title);
		 notification.extras.putString(Notification.EXTRA_TEXT, content);
		 // Reusing the same id replaces the earlier notification.
		 notificationManager.notify(R.string.app_name, notification);
	}

}
