/*
 * Turns push messages into status-bar notifications. A message with a data payload has its
 * optional image fetched into a shared field, then sendDataNotification builds a styled
 * notification from the data map under a time-based id. A message with a notification payload also
 * gets a plain notification that always uses id 0. Both kinds open MainActivity when tapped and
 * create the default channel on Android O and later.
 */
package com.dorratia.mash.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dorratia.mash.ui.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import play.mash.games.earnmoney.pro.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    static {
        String.valueOf(R.string.default_notification_channel_id);
    }

    /**
     * Set by onMessageReceived before sendDataNotification reads it, so a message without an image
     * clears any bitmap left from the previous one; the two calls must stay in that order.
     */
    private Bitmap notificationImage;

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone into epoch
     * milliseconds; an unparseable string is logged and yields 0. A new SimpleDateFormat per call
     * avoids sharing that class, which is not thread-safe.
     */
    public static long parseTimeMillis(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long mills = 0;
        try {
            mills = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mills;
    }

    private void showMessageNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, and FLAG_IMMUTABLE keeps its
        // intent from being changed by whoever sends it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("FCM Message")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; creating an existing channel id again adds no second
        // channel, so repeating this on every message keeps one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each plain notification replace the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void updateTokenPrefs(String refreshedToken) {
        Log.e("---Refreshed token---->", "Sending to firebase and updating prefs also");
        getSharedPreferences("loginPrefs", MODE_PRIVATE);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // An empty or absent "image-url" means no image. loadBitmap returns null and the plain
            // branches below are used.
            String imageUrl = remoteMessage.getData().get("image-url");
            // loadBitmap blocks on the network; onMessageReceived runs on the messaging service's
            // background thread, not the main thread.
            notificationImage = loadBitmap(imageUrl);
            logShortTaskDone();
            sendDataNotification(remoteMessage);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showMessageNotification(remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        updateTokenPrefs(token);
    }

    /**
     * Returns null for a null or empty url and for any connection or decode failure, because every
     * exception is caught.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        if (url == null || url.equals("")) {
            return bitmap;
        }
        try  {
            URL link = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) link.openConnection();
            conn.setDoInput(true);
            conn.connect();
            // decodeStream returns null when the bytes are not an image, which callers treat the
            // same as no image.
            bitmap = BitmapFactory.decodeStream(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private void logShortTaskDone() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendDataNotification(RemoteMessage remoteMessage) {
        // Generate an id for the notification
        int id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Not one-shot: the data notifications share this intent, and each tap must open the app.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        String channelId = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.notification_small)
                        .setColor(getResources().getColor(R.color.notification_bg_color))
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setWhen(parseTimeMillis(remoteMessage.getData().get("time").toString()))
                        .setShowWhen(true)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        if (notificationImage != null) {
         // "type" selects the layout: "1" a big-picture style with a "Play Now" action reusing the
         // content intent, "2" a custom expanded view from collapsed_notification with title,
         // message and image, anything else a big-text style with the image as the large icon.
         if (remoteMessage.getData().get("type").equals("1")) {
             NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                     .setSummaryText(remoteMessage.getData().get("message"))
                     .bigPicture(notificationImage);
             notificationBuilder.setStyle(bigPictureStyle).addAction(R.drawable.ic_account, "Play Now", pendingIntent);
         } else if (remoteMessage.getData().get("type").equals("2")) {
             RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.collapsed_notification);
             collapsedView.setTextViewText(R.id.title_collapsed, remoteMessage.getData().get("title"));
             collapsedView.setTextViewText(R.id.des_collapsed, remoteMessage.getData().get("message"));
             collapsedView.setImageViewBitmap(R.id.imageView, notificationImage);
             notificationBuilder.setCustomBigContentView(collapsedView);
         } else {
             // These calls repeat the values already set on the builder, adding only the large
             // icon and the big-text style.
             notificationBuilder.setSmallIcon(R.drawable.notification_small)
                     .setLargeIcon(notificationImage)
                     .setColor(getResources().getColor(R.color.notification_bg_color))
                     .setContentTitle(remoteMessage.getData().get("title"))
                     .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("message"))
                         .setBigContentTitle(remoteMessage.getData().get("title")))
                     .setWhen(parseTimeMillis(remoteMessage.getData().get("time").toString()))
                     .setShowWhen(true)
                     .setAutoCancel(true)
                     .setContentIntent(pendingIntent);
         }
        } else {
            // Same three layouts without the image: type "1" keeps the big-picture style with no
            // picture, and type "2" fills only the two text views.
            if (remoteMessage.getData().get("type").equals("1")) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                        .setSummaryText(remoteMessage.getData().get("message"));
                notificationBuilder.setStyle(bigPictureStyle).addAction(R.drawable.ic_account, "Play Now", pendingIntent);
            } else if (remoteMessage.getData().get("type").equals("2")) {
                RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.collapsed_notification);
                collapsedView.setTextViewText(R.id.title_collapsed, remoteMessage.getData().get("title"));
                collapsedView.setTextViewText(R.id.des_collapsed, remoteMessage.getData().get("message"));
                notificationBuilder.setCustomBigContentView(collapsedView);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_small)
                        .setColor(getResources().getColor(R.color.notification_bg_color))
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("message"))
                                .setBigContentTitle(remoteMessage.getData().get("title")))
                        .setWhen(parseTimeMillis(remoteMessage.getData().get("time").toString()))
                        .setShowWhen(true)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The time-based id lets several data notifications stand side by side, unlike the fixed
        // id of the plain path.
        notificationManager.notify(id, notificationBuilder.build());
    }
}
