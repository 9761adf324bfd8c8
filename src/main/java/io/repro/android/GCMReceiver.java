/*
 * Turns incoming push broadcasts into system notifications. onReceive drops intents that lack
 * extras or an "rpr_body" key, and drops any whose "repro" id is already recorded by
 * ReceivedNotificationStore. It records the id before calling showNotification. showNotification
 * fills a Notification.Builder from the extras, using config values and app defaults as fallbacks,
 * and adds a channel on Oreo when the app also targets Oreo. It then finishes along one of three
 * paths (big picture, big text or plain), each of which applies colour and sound and posts the
 * notification under a tag derived from the id. The store keeps up to 100 ids in
 * SharedPreferences, newest first.
 */
package io.repro.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import io.repro.android.util.ImageLoader;
import io.repro.android.util.ScaleUtils;
import io.repro.android.notification.IntentHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMReceiver extends BroadcastReceiver {

    public static final String URL_BUNDLE_KEY = "rpr_url";
    /**
     * Extras key for the de-duplication id, and also the prefix of the notification tag built in
     * getNotificationTag.
     */
    public static final String NOTIFICATION_ID_KEY = "repro";

    /**
     * Draws a new int for each notification, used both as the notify id and as the PendingIntent
     * request code.
     */
    private final Random random = new Random();


    /**
     * Registers a default-importance channel from the configured id, name, description and badge
     * flag, returning early on a null context. It logs and creates nothing when the id or name
     * resolves to empty. Because both defaults here are "", both values must be configured. The
     * platform treats a repeat call with an existing id as an update of that channel's name and
     * description.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createOrUpdateChannelIfNeeded(Context context) {
        if (context == null) {
            return;
        }
        String channelId = getChannelId(context);
        String channelName = getChannelName(context);
        if (channelId.isEmpty()) {
            Logger.error("Did not create or update the notification channel. Because no channel id was specified.");
            return;
        }
        if (channelName.isEmpty()) {
            Logger.error("Did not create or update the notification channel(id: " + channelId + "). Because the channel name was not specified.\nIf you specify target channel id, you should also specify its channel name.");
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(getChannelDescription(context));
        channel.setShowBadge(shouldShowBadge(context));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }


    /**
     * The builder is final so that the anonymous BitmapCallback can finish it. On the picture path
     * the notification is posted from that callback, so it may appear after this method has
     * returned.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification(final Context context, final Bundle extras) {
        // A distinct request code per notification keeps getBroadcast from handing back an earlier
        // PendingIntent, because PendingIntents that differ only in their extras count as equal.
        // Without it, a tap could deliver an older payload.
        int notificationId = random.nextInt();
        Intent intent = new Intent(context, IntentHandler.class);
        intent.setAction(IntentHandler.START_ACTIVITY);
        // Copies the whole push payload into the tap intent, so IntentHandler sees every key that
        // arrived.
        intent.putExtras(extras);
        // Apps that target API 31 or later must state the intent's mutability; nothing fills it in.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, flags);
        // The large icon is always null because getDefaultLargeIcon returns null. Auto-cancel
        // removes the notification once it is tapped.
        final Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(getTitle(context, extras))
                .setContentText(getBody(context, extras))
                .setSmallIcon(getSmallIcon(context, extras))
                .setLargeIcon(getLargeIcon(context, extras))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);


        // Checks both the app's target SDK (read through AppConfig) and the device SDK before
        // setting a channel. The channel has to be on the builder before any later build call.
        if (AppConfig.getTargetSdkVersion(context) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createOrUpdateChannelIfNeeded(context);
            String channelId = getChannelId(context);
            builder.setChannelId(channelId);
        }

        // Null unless "rpr_picture" holds valid JSON with an accepted image type and a url.
        String pictureUrl = getPictureUrl(context, extras);

        // Big-picture and big-text styles need Jelly Bean. Older devices get the plain builder
        // output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && pictureUrl != null) {
            loadBitmap(context, pictureUrl, new BitmapCallback() {

                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onBitmapLoaded(Bitmap bitmap) {
                    // The bitmap passed here is already scaled down by loadBitmap.
                    buildBigPictureAndNotify(builder, context, extras, notificationId, bitmap);

                }

                @Override
                public void onError(Throwable e) {
                    // Any load or scaling failure still shows the message, as expanded text
                    // without the image.
                    buildTextAndNotify(builder, context, extras, notificationId);
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            buildTextAndNotify(builder, context, extras, notificationId);
        } else {
            buildAndNotify(builder, context, extras, notificationId);
        }

    }

    /**
     * Uses the configured id first. The fallback is "", so an empty result means no id is
     * configured.
     */
    private static String getChannelId(Context context) {
        String id = AppConfig.getString(context, "io.repro.android.PushNotification.ChannelId", "");
        if (id.isEmpty()) {
            id = getDefaultChannelId(context);
        }
        return id;
    }

    /**
     * BigTextStyle lets the expanded view show the full body instead of a single truncated line.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void buildTextAndNotify(Notification.Builder builder, Context context, Bundle extras, int notificationId) {
        String title = getTitle(context, extras);
        String body = getBody(context, extras);
        setBigTextStyle(builder, title, body);
        // getNotification is the API 11 form of build, which keeps this call valid down to the
        // Honeycomb path.
        Notification notification = builder.getNotification();
        // Colour and sound are written into fields of the built Notification, so this step must
        // come after the build.
        applyColorAndSound(notification, context, extras);
        notifyNotification(notification, context, extras, notificationId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void buildBigPictureAndNotify(Notification.Builder builder, Context context, Bundle extras, int notificationId, Bitmap bitmap) {
        String title = getTitle(context, extras);
        String body = getBody(context, extras);
        // The body becomes the summary text shown beneath the picture.
        setBigPictureStyle(builder, bitmap, title, body);
        Notification notification = builder.getNotification();
        applyColorAndSound(notification, context, extras);
        notifyNotification(notification, context, extras, notificationId);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void buildAndNotify(Notification.Builder builder, Context context, Bundle extras, int notificationId) {
        // No style is applied because the style classes need Jelly Bean.
        Notification notification = builder.getNotification();
        applyColorAndSound(notification, context, extras);
        notifyNotification(notification, context, extras, notificationId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBigPictureStyle(Notification.Builder builder, Bitmap bitmap,
                                    String contentTitle, String summaryText) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle()
                .bigPicture(bitmap)
                .setBigContentTitle(contentTitle)
                .setSummaryText(summaryText);
        builder.setStyle(style);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBigTextStyle(Notification.Builder builder, String contentTitle, String bigText) {
        Notification.BigTextStyle style = new Notification.BigTextStyle()
                .bigText(bigText)
                .setBigContentTitle(contentTitle);
        builder.setStyle(style);
    }

    /**
     * 0 equals Notification.COLOR_DEFAULT, so an unconfigured accent leaves the system colour in
     * place.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static int getDefaultAccentColor(Context context) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyColorAndSound(Notification notification, Context context, Bundle extras) {
        // The color field only exists from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.color = getAccentColor(context, extras);
        }
        int soundResId = getSoundResId(context, extras);
        if (soundResId != 0) {
            notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundResId);
        } else {
            // OR-ing keeps any other default flags already set and adds the default sound.
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void notifyNotification(Notification notification, Context context, Bundle extras, int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The platform replaces a notification only when both tag and id match. With a random id,
        // every push shows as a new notification.
        String tag = getNotificationTag(extras);
        notificationManager.notify(tag, notificationId, notification);
    }

    /**
     * For a payload with "repro" = "abc" the tag is "repro-abc". Without that key the tag is just
     * "repro".
     */
    private static String getNotificationTag(Bundle extras) {
        String notificationId = extras.getString(NOTIFICATION_ID_KEY);
        return notificationId != null ? NOTIFICATION_ID_KEY + "-" + notificationId : NOTIFICATION_ID_KEY;
    }

    // Loads the picture and scales it down to fit the big picture width.
    private void loadBitmap(final Context context, String pictureUrl, final BitmapCallback callback) {
        // ImageLoader reports through exactly one of onLoaded or onFailed. Each branch below then
        // calls exactly one BitmapCallback method.
        ImageLoader.load(pictureUrl, null, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // A null bitmap is treated as an unsupported image format.
                if (bitmap == null) {
                    callback.onError(new IllegalArgumentException("BigPicture Image format should be JPEG, GIF or PNG."));
                } else {
                    // Maximum width comes from ScaleUtils with the argument 450. The original size
                    // is passed together with it to calculateBounds in FIT_TO_WIDTH_SCALE mode.
                    int maxWidth = ScaleUtils.getMaxWidth(context, 450);
                    ScaleUtils.Size originalSize = new ScaleUtils.Size(bitmap.getWidth(), bitmap.getHeight());
                    ScaleUtils.Size maxSize = new ScaleUtils.Size(maxWidth, 1);
                    ScaleUtils.Size scaledSize =
                            ScaleUtils.calculateBounds(originalSize, maxSize, ScaleUtils.ScaleMode.FIT_TO_WIDTH_SCALE);

                    // Invalid bounds are sent to onError so that the caller falls back to big
                    // text.
                    if (!scaledSize.isValid()) {
                        callback.onError(new IllegalArgumentException("Calculate Bounds failed. Please check parameters."));
                    } else {
                        // createScaledBitmap throws IllegalArgumentException for a width or height
                        // of zero or less, and can run out of memory on large targets. Both are
                        // routed to onError instead of crashing the receiver.
                        try {
                            Bitmap scaledBitmap =
                                    Bitmap.createScaledBitmap(bitmap, scaledSize.getWidth(), scaledSize.getHeight(), true);
                            callback.onBitmapLoaded(scaledBitmap);
                        } catch (OutOfMemoryError e) {
                            callback.onError(e);
                        } catch (IllegalArgumentException e) {
                            callback.onError(e);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {
                callback.onError(e);
            }
        });

    }

    /**
     * Carries the outcome of loadBitmap. For each image load, exactly one of these methods is
     * called.
     */
    private interface BitmapCallback {

        void onBitmapLoaded(Bitmap bitmap);

        void onError(Throwable throwable);
    }

    /**
     * The id is marked before the notification is shown. A second delivery of the same message is
     * therefore skipped even while the first is still loading its picture. Messages without a
     * "repro" id are never de-duplicated.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Logger.debug("Ignore push notification: bundle is null");
            return;
        }
        if (!hasBody(extras)) {
            Logger.debug("Ignore push notification: " + extras.toString());
            return;
        }
        if (isAlreadyReceived(context, extras)) {
            Logger.debug("Ignore push notification: already received: " + extras.toString());
            return;
        }
        Logger.debug("Mark push notification as received: " + extras.toString());
        markReceived(context, extras);

        showNotification(context, extras);
    }

    /**
     * Performs the same null and "rpr_body" presence checks as onReceive, minus the duplicate
     * check, and logs a warning on every call.
     */
    @Deprecated
    public static boolean canHandlePushNotification(Context context, Intent intent) {
        Logger.warn("io.repro.android.GCMReceiver.canHandlePushNotification(Context, Intent) will be deprecated. Use Repro.applicationShouldHandlePushNotification(Context, Bundle) instead.");
        if (context == null || intent == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null || !bundle.containsKey("rpr_body")) {
            return false;
        }
        return true;
    }

    /**
     * Returns false without an id, so messages without one always pass.
     */
    static boolean isAlreadyReceived(Context context, Bundle extras) {
        if (extras == null || !extras.containsKey(NOTIFICATION_ID_KEY)) {
            return false;
        }
        return ReceivedNotificationStore.isReceived(context, extras.getString(NOTIFICATION_ID_KEY));
    }

    /**
     * Uses the same guard as isAlreadyReceived, so only messages carrying an id are ever stored.
     */
    static void markReceived(Context context, Bundle extras) {
        if (extras == null || !extras.containsKey(NOTIFICATION_ID_KEY)) {
            return;
        }
        ReceivedNotificationStore.addReceivedId(context, extras.getString(NOTIFICATION_ID_KEY));
    }

    /**
     * Only checks that the key is present. A null or empty value still counts as having a body.
     */
    static boolean hasBody(Bundle extras) {
        return extras != null && extras.containsKey("rpr_body");
    }

    /**
     * Uses "rpr_title" when the key is present, even if its value is null. Otherwise the app label
     * is used.
     */
    private static String getTitle(Context context, Bundle extras) {
        String title = "";
        if (extras.containsKey("rpr_title")) {
            title = extras.getString("rpr_title");
        } else {
            title = getAppLabel(context);
        }
        return title;
    }

    /**
     * Returns "" when AppConfig provides no ApplicationInfo.
     */
    @SuppressWarnings("ConstantConditions")
    private static String getAppLabel(Context context) {
        String appLabel = "";
        ApplicationInfo appInfo = AppConfig.getApplicationInfo(context, 0);
        if (appInfo != null) {
            appLabel = context.getPackageManager().getApplicationLabel(appInfo).toString();
        }
        return appLabel;
    }

    /**
     * Calls arriving through onReceive always have "rpr_body", so the body comes from the extras
     * there.
     */
    private static String getBody(Context context, Bundle extras) {
        String body = "";
        if (extras.containsKey("rpr_body")) {
            body = extras.getString("rpr_body");
        } else {
            body = getDefaultBody(context);
        }
        return body;
    }

    /**
     * Resolves the icon in order: the "rpr_icon" drawable name, then the configured SmallIcon
     * (Lollipop and later only), then the app icon, then the system default. getIdentifier returns
     * 0 for an unknown name, which moves on to the next step. For example, "ic_push" resolves only
     * if a drawable with that name exists.
     */
    private static int getSmallIcon(Context context, Bundle extras) {
        int smallIcon = 0;
        if (extras.containsKey("rpr_icon")) {
            String smallIconValue = extras.getString("rpr_icon");
            if (smallIconValue != null && !smallIconValue.isEmpty()) {
                smallIcon = context.getResources().getIdentifier(smallIconValue, "drawable", context.getPackageName());
            }
        }
        if (smallIcon == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                smallIcon = AppConfig.getInt(context, "io.repro.android.PushNotification.SmallIcon", 0);
            }
            if (smallIcon == 0) {
                smallIcon = getDefaultIcon(context);
            }
        }
        return smallIcon;
    }

    private static Bitmap getLargeIcon(Context context, Bundle extras) {
        return getDefaultLargeIcon(context);
    }

    /**
     * Falls back to the platform's default app icon when the app declares no icon or its info is
     * unavailable.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int getDefaultIcon(Context context) {
        int smallIcon = 0;
        ApplicationInfo appInfo = AppConfig.getApplicationInfo(context, 0);
        if (appInfo != null) {
            smallIcon = appInfo.icon;
        }
        if (smallIcon == 0) {
            smallIcon = android.R.mipmap.sym_def_app_icon;
        }
        return smallIcon;
    }

    private static String getDefaultBody(Context context) {
        return "";
    }

    private static Bitmap getDefaultLargeIcon(Context context) {
        return null;
    }

    /**
     * The configured value is a colour resource id that is resolved to an ARGB int here. 0 means
     * not configured.
     */
    private static int getAccentColor(Context context, Bundle extras) {
        int accentColor = 0;
        int accentColorResId = AppConfig.getInt(context, "io.repro.android.PushNotification.AccentColor", 0);
        if (accentColorResId != 0) {
            accentColor = context.getResources().getColor(accentColorResId);
        } else {
            accentColor = getDefaultAccentColor(context);
        }
        return accentColor;
    }

    /**
     * Maps a raw resource name to its id. A missing key, an empty name or an unknown name gives 0,
     * which makes applyColorAndSound use the default sound.
     */
    private static int getSoundResId(Context context, Bundle extras) {
        if (extras.containsKey("rpr_sound")) {
            String soundToLoad = extras.getString("rpr_sound");
            if (soundToLoad != null && !soundToLoad.isEmpty()) {
                int soundId = context.getResources().getIdentifier(soundToLoad, "raw", context.getPackageName());
                if (soundId != 0) {
                    return soundId;
                }
            }
        }
        return 0;
    }

    private static String getDefaultPictureUrl(Context context) {
        return null;
    }

    /**
     * Expects JSON such as {"type":"PNG","url":"..."}. The type must match jpg, jpeg, png or gif
     * as a whole string, ignoring case, so "image/png" or "webp" gives null. Malformed JSON or a
     * missing key throws JSONException and also ends in null.
     */
    private static String getPictureUrl(Context context, Bundle extras) {
        String pictureStr = extras.getString("rpr_picture");
        String pictureUrl = null;
        if (pictureStr == null) {
            return getDefaultPictureUrl(context);
        }

        try {
            JSONObject pictureJson = new JSONObject(pictureStr);
            String type = pictureJson.getString("type");
            if (type == null || !Pattern.compile("jpg|jpeg|png|gif", Pattern.CASE_INSENSITIVE).matcher(type).matches()) {
                return getDefaultPictureUrl(context);
            }
            pictureUrl = pictureJson.getString("url");
            if (pictureUrl == null) {
                pictureUrl = getDefaultPictureUrl(context);
            }

        } catch (JSONException e) {
            pictureUrl = getDefaultPictureUrl(context);
        }

        return pictureUrl;
    }

    /**
     * Badges are shown unless the config sets this value to false.
     */
    private static boolean shouldShowBadge(Context context) {
        return AppConfig.getBoolean(context, "io.repro.android.PushNotification.ShowBadge", true);
    }

    private static String getDefaultChannelId(Context context) {
        return "";
    }

    /**
     * The config value is a string resource id. An empty resolved string falls back to the
     * default, which is "".
     */
    private static String getChannelName(Context context) {
        String name = "";
        int nameResId = AppConfig.getInt(context, "io.repro.android.PushNotification.ChannelName", 0);
        if (nameResId != 0) {
            name = context.getResources().getString(nameResId);
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        name = getDefaultChannelName(context);
        return name;
    }

    private static String getDefaultChannelName(Context context) {
        return "";
    }

    /**
     * Resolves the description the same way as getChannelName, also defaulting to "".
     */
    private static String getChannelDescription(Context context) {
        String description = "";
        int descriptionResId = AppConfig.getInt(context, "io.repro.android.PushNotification.ChannelDescription", 0);
        if (descriptionResId != 0) {
            description = context.getResources().getString(descriptionResId);
            if (description != null && !description.isEmpty()) {
                return description;
            }
        }
        description = getDefaultChannelDescription(context);
        return description;
    }

    private static String getDefaultChannelDescription(Context context) {
        return "";
    }

    // Keeps the most recent received notification IDs as a comma separated list.
    @SuppressLint("ApplySharedPref")
    static class ReceivedNotificationStore {

        private static final String SHARED_PREFERENCE_NAME = "io.repro.android.notification";
        private static final String RECEIVED_NOTIFICATION_ID_KEY = "io.repro.android.notification.RECEIVED_NOTIFICATION_ID";
        /**
         * Once the list exceeds this many ids, the oldest are dropped.
         */
        private static final int SAVE_LIMIT = 100;

        /**
         * Wraps the split result in an ArrayList so that addReceivedId can add and remove entries.
         * A stored "b,a" loads as [b, a]. A null context or any exception gives an empty list.
         */
        private static synchronized List<String> loadReceivedIds(Context context) {
            List<String> ids = new ArrayList<String>();
            if (context == null) {
                return ids;
            }
            try {
                SharedPreferences prefs =
                        context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
                String joinedIds = prefs.getString(RECEIVED_NOTIFICATION_ID_KEY, "");
                if (!joinedIds.isEmpty()) {
                    ids.addAll(Arrays.asList(joinedIds.split(",")));
                }
            } catch (Exception e) {
                return ids;
            }
            return ids;
        }

        /**
         * Joins the ids with commas. For [c, b, a] the stored string is "c,b,a". Exceptions are
         * swallowed, so a failed write just leaves the old list.
         */
        private static synchronized void saveReceivedIds(Context context, List<String> ids) {
            if (context == null || ids == null) {
                return;
            }
            try {
                SharedPreferences prefs =
                        context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                StringBuilder joinedIds = new StringBuilder();
                for (String s : ids) {
                    if (joinedIds.length() != 0) {
                        joinedIds.append(",");
                    }
                    joinedIds.append(s);
                }
                editor.putString(RECEIVED_NOTIFICATION_ID_KEY, joinedIds.toString());
                // commit writes synchronously, so the stored list is up to date before the next
                // check runs. This is also why ApplySharedPref is suppressed.
                editor.commit();
            } catch (Exception e) {
                return;
            }
        }

        /**
         * Every method here synchronizes on the same class monitor, so a load-then-save in
         * addReceivedId cannot interleave with another caller.
         */
        static synchronized boolean isReceived(Context context, String id) {
            if (id == null) {
                return false;
            }
            List<String> ids = loadReceivedIds(context);
            return ids.contains(id);
        }

        /**
         * Does nothing for null or already-stored ids.
         */
        static synchronized void addReceivedId(Context context, String id) {
            if (id == null) {
                return;
            }
            List<String> ids = loadReceivedIds(context);
            if (ids.contains(id)) {
                return;
            }
            // A comma would split this id into several entries on the next load, so such ids are
            // never stored.
            if (id.contains(",")) {
                Logger.warn("Push notification ID contains unexpected char: ignore '" + id + "'");
                return;
            }
            // New ids go at the front, and trimming removes from the end. With 100 ids stored,
            // adding one drops the oldest.
            ids.add(0, id);
            while (SAVE_LIMIT < ids.size()) {
                ids.remove(ids.size() - 1);
            }
            saveReceivedIds(context, ids);
        }

    }

}
