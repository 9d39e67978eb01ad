/*
 * An IntentService that reads "badgeCount" from each intent it handles. It then either cancels or
 * re-posts a single notification under one fixed id. On API 26 and up it first makes sure the
 * low-importance channel exists, then builds the notification with the count as its number.
 */
package cn.melvirio.tieniu.utils;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Puts the unread count ("badgeCount") on the launcher icon. Launchers show the number of the
 * app's notification, so a count above 0 posts one quiet notification carrying it and 0 removes it.
 */
public class BadgeIntentService extends IntentService {

    /**
     * One channel id for every badge notification; on API 26 and up the notification is posted to
     * this channel.
     */
    private static final String CHANNEL_ID = "badge";
    /**
     * A fixed id, so each post replaces the previous badge notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x0BAD;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing; an intent without the extra reads as 0 and so removes the
        // badge.
        if (intent == null) {
            return;
        }
        int badgeCount = intent.getIntExtra("badgeCount", 0);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // A zero or negative count cancels the notification, which clears the number the launcher
        // shows.
        if (badgeCount <= 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Channels are needed from API 26. The channel is created before every post, with minimum
        // importance and badges allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "未读消息", NotificationManager.IMPORTANCE_MIN);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
        // The app's own icon is used when it has one, else a platform chat icon. Example:
        // badgeCount 3 gives the text "您有3条未读消息" and notification number 3.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText("您有" + badgeCount + "条未读消息")
                .setNumber(badgeCount)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_MIN);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
