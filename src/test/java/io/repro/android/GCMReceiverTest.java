/*
 * Robolectric tests that drive GCMReceiver end to end. Each test builds a push intent from
 * key-value extras, broadcasts it, drains the main looper and then inspects what the
 * NotificationManager holds. Shared helpers post pushes, wait for notifications whose picture
 * loads on another thread, and write picture files into the cache directory. Together the tests
 * pin down the required body extra, the tag built from the repro id, duplicate suppression,
 * picture versus big-text styles, channel creation from meta-data, the tap's PendingIntent and the
 * bounded id store.
 */
package io.repro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import io.repro.android.util.ScaleUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMReceiverTest {

    /**
     * JUnit builds a new instance for each test, so every test reads the application Robolectric
     * set up for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Arguments come in key-value pairs; ("rpr_body", "Hello", "repro", "7") adds two string
     * extras.
     */
    private Intent pushIntent(String... keysAndValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return intent;
    }

    /** Delivers the push as Android does, to the receiver the manifest registers. */
    private StatusBarNotification[] push(String... keysAndValues) {
        app.sendBroadcast(pushIntent(keysAndValues));
        // Broadcasts are delivered on the main looper; idling it runs the receiver before
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getActiveNotifications();
    }

    /** The picture loads on a thread of its own; waits for its notification. */
    private Notification awaitNotification() throws InterruptedException {
        // Polls every 20 ms for up to 10 s; if nothing arrives, the [0] below throws and fails the
        // test.
        long end = SystemClock.uptimeMillis() + 10000;
        while (manager.getActiveNotifications().length == 0 && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        return manager.getActiveNotifications()[0].getNotification();
    }

    private String pictureUrl(String name, byte[] data) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // Builds the rpr_picture JSON with a file: URI, so the image loads from disk and needs no
        // network.
        return "{\"type\": \"png\", \"url\": \"" + file.toURI() + "\"}";
    }

    @Test
    public void pushPostsOneNotificationOnTheConfiguredChannel() {
        // Id "7" becomes the tag "repro-7"; title and body become the notification's title and
        // text, and with no picture the style is big text.
        StatusBarNotification[] posted = push("rpr_title", "Hi", "rpr_body", "Hello", "repro", "7");

        assertEquals(1, posted.length);
        assertEquals("repro-7", posted[0].getTag());
        Notification notification = posted[0].getNotification();
        assertEquals("repro_push", notification.getChannelId());
        assertEquals("Notifications", manager.getNotificationChannel("repro_push").getName());
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.BigTextStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertTrue(notification.getSmallIcon() != null);
    }

    @Test
    public void titleFallsBackToTheAppLabelAndIdToThePlainTag() {
        // With no rpr_title and no repro id, the title falls back to the app's label and the tag
        // is just "repro".
        StatusBarNotification[] posted = push("rpr_body", "Hello");

        assertEquals("repro", posted[0].getTag());
        assertEquals(app.getString(app.getApplicationInfo().labelRes),
                posted[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void pushWithoutBodyOrWithAnIdSeenBeforePostsNothing() {
        // The first push has no body and posts nothing; the third reuses id "2", and the count
        // stays at 1.
        assertEquals(0, push("rpr_title", "Hi", "repro", "1").length);
        assertEquals(1, push("rpr_body", "Hello", "repro", "2").length);
        assertEquals(1, push("rpr_body", "Hello again", "repro", "2").length);
    }

    @Test
    public void pictureThatLoadsIsShownScaledAndBadOneFallsBackToBigText() throws Exception {
        // A 20x10 bitmap encoded as PNG gives a 2:1 image, so the scaling can be checked below.
        Bitmap png = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        push("rpr_body", "Look", "repro", "p1", "rpr_picture", pictureUrl("ok.png", bytes.toByteArray()));
        Notification picture = awaitNotification();
        assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));
        // Scaled up from 20x10 to the ScaleUtils width, which Android may cap again when it posts.
        Bitmap shown = picture.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class);
        assertTrue(shown.getWidth() > 20 && shown.getWidth() <= ScaleUtils.getMaxWidth(app, 450));
        // Scaling keeps the ratio, so the width stays twice the height.
        assertEquals(shown.getWidth(), 2 * shown.getHeight());

        // Clears the first notification so that awaitNotification waits for the second instead of
        // returning the old one.
        manager.cancelAll();
        // Bytes that decode to no image must still post, falling back to big text.
        push("rpr_body", "Look", "repro", "p2", "rpr_picture", pictureUrl("bad.png", "no image".getBytes()));
        assertEquals(Notification.BigTextStyle.class.getName(),
                awaitNotification().extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void onlyImageTypesAndWellFormedPictureJsonLoadAPicture() {
        // An unknown type, a type that merely ends in "png", a missing type and non-JSON must each
        // fall back to big text.
        String[] noPicture = {
                "{\"type\": \"svg\", \"url\": \"file:///x.svg\"}",
                "{\"type\": \"xpng\", \"url\": \"file:///x.png\"}",
                "{\"url\": \"file:///x.png\"}",
                "not json"};
        for (int i = 0; i < noPicture.length; i++) {
            // Each case uses a new id and a cleared manager, so posted[0] is this case's
            // notification.
            manager.cancelAll();
            StatusBarNotification[] posted = push("rpr_body", "Hello", "repro", "t" + i, "rpr_picture", noPicture[i]);
            assertEquals(noPicture[i], Notification.BigTextStyle.class.getName(),
                    posted[0].getNotification().extras.getString(Notification.EXTRA_TEMPLATE));
        }
    }

    @Test
    public void channelIsMadeOnlyWhenItsIdIsConfigured() throws Exception {
        // Runs the channel setup directly, without any push, using the channel id found in the
        // app's meta-data.
        GCMReceiver.createOrUpdateChannelIfNeeded(app);
        assertEquals("Notifications", manager.getNotificationChannel("repro_push").getName());

        // Deleting the channel first means an empty list afterwards shows that the second call
        // created nothing.
        manager.deleteNotificationChannel("repro_push");
        // Removes the channel-id meta-data inside Robolectric's package manager, so the next call
        // finds no id configured.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("io.repro.android.PushNotification.ChannelId");
        GCMReceiver.createOrUpdateChannelIfNeeded(app);
        assertTrue(manager.getNotificationChannels().isEmpty());
    }

    @Test
    public void canHandlePushNotificationOnlyWithABody() {
        // Only the rpr_body extra decides this; a title alone, or no extras at all, is refused.
        assertTrue(GCMReceiver.canHandlePushNotification(app, pushIntent("rpr_body", "Hello")));
        assertFalse(GCMReceiver.canHandlePushNotification(app, pushIntent("rpr_title", "Hi")));
        assertFalse(GCMReceiver.canHandlePushNotification(app, new Intent()));
    }

    @Test
    public void tapStartsTheUrlOrElseTheLauncher() throws Exception {
        push("rpr_body", "Hello", "repro", "u", "rpr_url", "https://example.com/sale");
        PendingIntent tap = manager.getActiveNotifications()[0].getNotification().contentIntent;
        // Apps that target Android 12 or later must say whether the intent is mutable.
        assertTrue(shadowOf(tap).isImmutable());
        // Sends the tap as the system would; idling the looper runs whatever the tap triggers.
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // With rpr_url the tap starts a VIEW intent on that URL, and the push's extras travel with
        // it.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/sale", started.getDataString());
        assertEquals("Hello", started.getStringExtra("rpr_body"));

        manager.cancelAll();
        // Without rpr_url the same tap opens the app's launch activity instead.
        push("rpr_body", "Hello", "repro", "l");
        manager.getActiveNotifications()[0].getNotification().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.unity3d.player.UnityPlayerActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeKeepsTheNewestHundredIdsAndRefusesCommas() {
        // Adds 101 ids, id0 through id100; the store keeps 100, so the oldest, id0, is dropped.
        for (int i = 0; i <= 100; i++) {
            GCMReceiver.ReceivedNotificationStore.addReceivedId(app, "id" + i);
        }
        assertFalse(GCMReceiver.ReceivedNotificationStore.isReceived(app, "id0"));
        assertTrue(GCMReceiver.ReceivedNotificationStore.isReceived(app, "id1"));
        assertTrue(GCMReceiver.ReceivedNotificationStore.isReceived(app, "id100"));

        // An id containing a comma is refused outright, is not split into parts, and evicts
        // nothing, since id1 is still present.
        GCMReceiver.ReceivedNotificationStore.addReceivedId(app, "a,b");
        assertFalse(GCMReceiver.ReceivedNotificationStore.isReceived(app, "a,b"));
        assertFalse(GCMReceiver.ReceivedNotificationStore.isReceived(app, "a"));
        assertTrue(GCMReceiver.ReceivedNotificationStore.isReceived(app, "id1"));
    }
}
