/*
 * Delivers push data to MyFirebaseMessagingService by starting it with a MESSAGING_EVENT intent,
 * waits until the service stops itself, and inspects the one notification it posted. Images are
 * generated PNGs served over HTTP by the local backend, and a path that was never registered
 * covers a failed download. The tests check how the type field picks the notification style, how
 * the time field sets when, and that tapping opens MainActivity.
 */
package com.dorratia.mash.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.ui.activities.MainActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import play.mash.games.earnmoney.pro.R;

/** Push messages as Android delivers them to the service, which FCM hands on off the main thread. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    /**
     * The same manager is read after every push; receive clears it first so that only that push's
     * notification is counted.
     */
    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Starts the service with the MESSAGING_EVENT intent, data as extras, as Android delivers a push. */
    private Notification receive(String... keyValues) throws Exception {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/all");
        // Arguments go in key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) push.putExtra(keyValues[i], keyValues[i + 1]);
        manager.cancelAll();
        // startCommand passes flags 0 and start id 1.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1).get();
        // The message is handled off the main thread, so the test polls for stopSelf instead of
        // idling the looper.
        LocalBackendRule.await(() -> shadowOf(service).isStoppedBySelf());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private String served(String name) throws Exception {
        // A 4 by 3 image; its width of 4 later shows that the posted picture was decoded from this
        // file.
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        backend.document(name, png.toByteArray());
        return backend.server.baseUrl() + "/" + name;
    }

    private static void opensMain(Notification notification) {
        // The pending intent's saved intent must name MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void typeOneWithServedImagePostsBigPictureWithPlayNow() throws Exception {
        // Type 1 gives the big-picture style with a Play Now action.
        Notification n = receive("image-url", served("promo.png"), "title", "New game", "message", "Play it",
                "time", "2026-12-18 10:30:00", "type", "1");
        Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(4, picture.getWidth());
        // The message shows as the summary text beneath the picture.
        assertEquals("Play it", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals("New game", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Play Now", n.actions[0].title.toString());
        Calendar time = Calendar.getInstance();
        // clear zeroes the milliseconds, so the expected value matches a time parsed to the second
        // in the default time zone.
        time.clear();
        time.set(2026, Calendar.DECEMBER, 18, 10, 30, 0);
        assertEquals(time.getTimeInMillis(), n.when);
        // The channel is created under the id taken from the app's resources.
        assertNotNull(manager.getNotificationChannel(RuntimeEnvironment.getApplication().getString(R.string.default_notification_channel_id)));
        opensMain(n);
    }

    @Test
    public void typeTwoPostsTheCustomViewAndOtherTypesBigText() throws Exception {
        Notification custom = receive("image-url", served("promo.png"), "title", "Quiz", "message", "Win", "time", "2026-12-18 10:30:00", "type", "2");
        // Type 2 uses the collapsed_notification layout as its expanded view.
        assertEquals(R.layout.collapsed_notification, custom.bigContentView.getLayoutId());
        opensMain(custom);

        // With an empty image-url, type 3 gives big text, puts the title in the big-title extra,
        // and adds no actions.
        Notification text = receive("image-url", "", "title", "News", "message", "Long text", "time", "2026-12-18 10:30:00", "type", "3");
        assertEquals("Long text", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("News", text.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertNull(text.actions);
        opensMain(text);
    }

    @Test
    public void missingImageStillPostsTypeOneAndBadTimeReadsAsZero() throws Exception {
        // The backend never registered gone.png, so the download fails, yet type 1 still posts
        // with its action and no picture.
        Notification n = receive("image-url", backend.server.baseUrl() + "/gone.png", "title", "New game", "message", "Play it",
                "time", "soon", "type", "1");
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Play Now", n.actions[0].title.toString());
        // The time "soon" cannot be parsed, so when is 0.
        assertEquals(0, n.when);
    }

    @Test
    public void notificationMessagePostsFcmMessageThatOpensMain() throws Exception {
        // The gcm.notification. key makes this a notification message; the title falls back to FCM
        // Message and the body becomes the text.
        Notification n = receive("gcm.notification.body", "Your coins arrived");
        assertEquals("FCM Message", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your coins arrived", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent must start an activity.
        n.contentIntent.send();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        opensMain(n);
    }

    @Test
    public void dataMessagesWithoutImageUrlArePostedAndEachTapOpensMain() throws Exception {
        // Neither push has an image-url key at all.
        Notification news = receive("title", "News", "message", "Long text", "time", "2026-12-18 10:30:00", "type", "3");
        Notification quiz = receive("title", "Quiz", "message", "Win", "time", "2026-12-18 10:31:00", "type", "1");
        assertEquals("Long text", news.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // getNextStartedActivity consumes one start per call, so each of the two taps must start
        // its own activity.
        for (Notification n : new Notification[]{news, quiz}) {
            n.contentIntent.send();
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
