/*
 * Builds and posts app notifications through a lazily fetched, cached NotificationManager. The
 * constructor registers the "default" channel on Android O and later, and getNotification targets
 * that channel there, so a helper must be constructed before its notifications are built. notify
 * posts a built notification under an id chosen by the caller. The two settings methods open
 * system notification pages only when some activity can handle them.
 */
package com.alibaba.cun.assistant.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.alibaba.cun.assistant.R;
import com.taobao.cun.CunAppContext;

import java.util.UUID;

public class NotificationHelper {
    private static final String CHANNEL_NAME = "Default Channel";
    private static final String CHANNEL_DESCRIPTION = "this is default channel!";
    /**
     * The channel id used both when registering the channel and when building notifications on O
     * and later.
     */
    public static final String CHANNEL_ID = "default";      // The id of the channel.

    private NotificationManager mNotificationManager;
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        // Channels exist only from API 26; registering an id that already exists does not create a
        // second channel, so repeated construction leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESCRIPTION);
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    public Notification getNotification(String message, Intent intent) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this.context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this.context);
            // Before O there is no channel, so importance comes from the builder's priority
            // instead.
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        // A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // rewrite the intent of an earlier notification that used an equal Intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = builder
                .setTicker(message)
                .setContentTitle(CunAppContext.getAppName())
                .setContentText(message)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.cun_assistant_notification_icon)
                .setContentIntent(pendingIntent)
                .build();
        // Direct assignment replaces whatever flags the builder set, leaving only auto-cancel;
        // defaults then combine lights, sound and vibration.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        return notification;
    }

    public void notify(int id, Notification notification) {
        if (getNotificationManager() != null) {
            getNotificationManager().notify(id, notification);
        }
    }

    public void openChannelSetting(String channelId) {
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        // resolveActivity returns null when no activity handles the settings action, and starting
        // it anyway would throw ActivityNotFoundException.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        }
    }

    public void openNotificationSetting() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        }
    }

    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }
}
