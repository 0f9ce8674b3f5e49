/*
 * Posts one high-priority notification that shows the given text with the given icon as both the
 * small and large image. It also sets vibration, the default sound and lights, and a tap action
 * that starts the given activity. Both branches build it in the same way and only the title
 * changes with the platform level. Each call posts under id 0, so it replaces any earlier
 * notification from this method.
 */
package com.tmall.atm.test;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;

public class NotificationManagerUtils {
  public static void showNotification(Context context, String content, int contentIntentIcon, Class<? extends Activity> contentIntentClass) {
    NotificationManager manager = null;
    manager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // 点击的意图ACTION是跳转到Intent
    Intent resultIntent = new Intent(context, contentIntentClass);
    // The activity is started from the notification rather than from inside an existing task, so
    // it needs a new task.
    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Request code 0 with no flags, so the matching PendingIntent for this component is returned
    // on each call.
    PendingIntent resultPendingIntent = PendingIntent
        .getActivity(context, 0, resultIntent, 0);

    // 第一次提示消息的时候令手机震动
    long[] vibrate = {0, 500, 1000, 1500};
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Notification.Builder builder = new Notification.Builder(context);
      Notification notification = builder.setContentTitle("ATM-open-test")
          .setContentText(content)
          .setWhen(System.currentTimeMillis()).setSmallIcon(contentIntentIcon)
          .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), contentIntentIcon))
          .setVibrate(vibrate).setContentIntent(resultPendingIntent)
          .setPriority(Notification.PRIORITY_HIGH).setDefaults(Notification.DEFAULT_ALL)
          .setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI).build();
      manager.notify(0, notification);
    } else {
      Notification.Builder builder = new Notification.Builder(context);
      Notification notification = builder.setContentTitle("您有一条新消息")
          .setContentText(content)
          .setWhen(System.currentTimeMillis()).setSmallIcon(contentIntentIcon)
          .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), contentIntentIcon))
          .setVibrate(vibrate).setContentIntent(resultPendingIntent)
          .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_HIGH)
          .setDefaults(Notification.DEFAULT_ALL)
          .setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI).build();
      manager.notify(0, notification);
    }

  }
}
