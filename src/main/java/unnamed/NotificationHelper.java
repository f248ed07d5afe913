/*
 * Builds a notification whose tap starts contentIntent as an activity and whose removal starts
 * deleteIntent. It uses Notification.Builder on API level 14 and above and the older constructor
 * below that.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

public final class NotificationHelper
{
    public static Notification buildNotification(Context context, int icon, Intent contentIntent, Intent deleteIntent, String title, String text)
    {
    	Notification notification;
        // Build.VERSION.SDK holds the API level as a string, and it is parsed here to pick the
        // path.
        if (Integer.parseInt(Build.VERSION.SDK) >= 14)
        {
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
            builder.setSmallIcon(icon);
            builder.setWhen(0L);
            builder.setContentText(text);
            builder.setContentTitle(title);
            // A null content intent is replaced by an empty Intent, so PendingIntent.getActivity
            // always receives one.
            if (contentIntent == null)
                contentIntent = new Intent();
            // Both pending intents use request code 0 and flags 0, so equal intents from different
            // calls resolve to the same PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), 0, contentIntent, 0));
            if (deleteIntent != null)
                builder.setDeleteIntent(PendingIntent.getActivity(context.getApplicationContext(), 0, deleteIntent, 0));
            builder.setAutoCancel(true);
            notification = builder.getNotification();
        }
        else
        {
            // Only the older path substitutes a default title when the given one is null or empty.
            if (TextUtils.isEmpty(title))
                title = context.getString(ResourceIds.defaultNotificationTitle);
            if (contentIntent == null)
                contentIntent = new Intent();
        	notification = new Notification(icon, text, 0L);
        	notification.setLatestEventInfo(context, title, text, PendingIntent.getActivity(context.getApplicationContext(), 0, contentIntent, 0));
            if (deleteIntent != null)
            	notification.deleteIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, deleteIntent, 0);
            // Flag 16 is Notification.FLAG_AUTO_CANCEL, matching setAutoCancel(true) on the
            // builder path.
            notification.flags |= 16;
        }
        return notification;
    }
}
