/*
 * Registers the app's single notification channel with the system on Android 8.0 and later; on
 * older versions the call does nothing.
 */
package com.garlano.easydraw.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.garlano.easydraw.R;

public class NotificationHelper
{
    public static void createChannel(Context context)
    {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = context.getString(R.string.notification_channel_name);
            String description = context.getString(R.string.notification_channel_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String id = context.getString(R.string.notification_channel_id);
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // The channel is made silent and unobtrusive: no badge, lights, vibration or sound,
            // and it is hidden on the lock screen.
            channel.setShowBadge(false);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            // Register the channel with the system
            NotificationManager notificationManager = (NotificationManager)context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so this can be
            // called at every start.
            notificationManager.createNotificationChannel(channel);
        }
    }
}
