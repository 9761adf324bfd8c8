/*
 * A manual driver rather than an assertion test. start() launches the app's launch activity and
 * then runs four stages in a fixed order; each stage reads optional system properties and prints
 * what it observes. The push stage broadcasts a push described in JSON and lists the posted
 * notifications. The message stage measures and draws MultiLineTextView and PagerIndicatorView
 * into a PNG and prints a style's colors. The ad stage initialises, preloads and plays
 * MovieBase_6008 with listeners that only print, and the Unity stage calls the native ad
 * controller's static methods. Nothing is asserted, so only an exception fails the run.
 */
package io.repro.android.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Iterator;

import jp.tjkapp.adfurikunsdk.moviereward.AdnetworkWorker;
import jp.tjkapp.adfurikunsdk.moviereward.MovieBase_6008;
import jp.tjkapp.adfurikunsdk.moviereward.MovieData;
import jp.tjkapp.adfurikunsdk.moviereward.MovieMediater;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardListener;
import jp.tjkapp.adfurikunsdk.moviereward.unityplugin.AdfurikunMovieNativeAdViewController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, and plays each caller's part once:
 * Android's push delivery, a message screen laying out its views and styles, the ad mediator,
 * and Unity's scripts. Surefire's default run leaves it out; run it with -Dtest=AppStart and,
 * each optional: -Dpush, -Dtext, -Dwidth, -Dpages, -Dposition, -Dpng, -Dstyle, -Dstyle.json,
 * -Dapp_id, -Dslot_id, -Dpackage_name, -Dunity.app_id, -Dunity.place=x,y,width,height.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Every setting is a system property; an unset one takes the given default, so the run works
     * with no -D flags at all.
     */
    private static String setting(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launch activity from the manifest, so the stages run against whichever
        // activity the app declares as its entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, which gives the later
        // stages a live activity with a window.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + activity.getClass().getName());

        // The ad and Unity stages reuse the activity started here.
        push(app);
        message(app);
        adWorker(activity);
        unity(activity);
    }

    private void push(Application app) throws Exception {
        // Each JSON key becomes an extra on the intent, as the push helper in GCMReceiverTest does
        // with its arguments.
        JSONObject push = new JSONObject(setting("push", "{\"rpr_title\":\"Hi\",\"rpr_body\":\"Hello\",\"repro\":\"7\"}"));
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Iterator<String> keys = push.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, push.getString(key));
        }
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before the manager is queried.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A picture loads on a thread of its own.
        long end = SystemClock.uptimeMillis() + (push.has("rpr_picture") ? 10000 : 0);
        // Without rpr_picture the deadline has already passed, so the loop checks once and never
        // sleeps.
        while (manager.getActiveNotifications().length == 0 && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        System.out.println("Push " + push + ": " + manager.getActiveNotifications().length + " notification(s)");
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            System.out.println("  tag " + posted.getTag() + ", channel " + notification.getChannelId()
                    + ", title " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + ", text " + notification.extras.getString(Notification.EXTRA_TEXT)
                    + ", style " + notification.extras.getString(Notification.EXTRA_TEMPLATE));
        }
    }

    private void message(Application app) throws Exception {
        int width = Integer.parseInt(setting("width", "320"));
        MultiLineTextView text = new MultiLineTextView(app);
        text.setTextSize(24);
        text.setPadding(16, 16, 16, 16);
        text.setText(setting("text", "Welcome back! Today's outfits are half price until midnight."));
        // EXACTLY fixes the width, while UNSPECIFIED lets the view report the height its wrapped
        // text needs.
        text.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = text.getMeasuredHeight();
        // Layout after measure gives the view its bounds before it is drawn.
        text.layout(0, 0, width, height);
        System.out.println("MultiLineTextView at width " + width + ": height " + height);

        PagerIndicatorView dots = new PagerIndicatorView(app);
        // Three pages with the first one selected by default; the count is set before the
        // position.
        dots.setViewCount(Integer.parseInt(setting("pages", "3")));
        dots.setPosition(Integer.parseInt(setting("position", "0")));
        // The dots get a strip 32 pixels tall across the full width, matching the band drawn below
        // the text.
        dots.layout(0, 0, width, 32);

        // Black text on white, white dots on dark grey below it.
        Bitmap bitmap = Bitmap.createBitmap(width, height + 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        text.draw(canvas);
        // Shifts the origin below the text and clips to the 32-pixel strip, so the fill and the
        // dots stay in the band; with the default width the bitmap is 320 wide and the text height
        // plus 32 tall.
        canvas.translate(0, height);
        canvas.clipRect(0, 0, width, 32);
        canvas.drawColor(Color.DKGRAY);
        dots.draw(canvas);
        // The default path is relative to the working directory; if its parent folder does not
        // exist, FileOutputStream throws.
        File png = new File(setting("png", "target/message.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drew the text and the pager dots to " + png.getPath());

        String name = setting("style", "DarkStyle");
        // Loads the named class from the style package by reflection and calls its JSONObject
        // constructor; an unknown name throws ClassNotFoundException.
        MessageStyle style = (MessageStyle) Class.forName("io.repro.android.message.style." + name)
                .getConstructor(JSONObject.class).newInstance(new JSONObject(setting("style.json",
                        "{\"title_text\":\"Welcome\",\"header_text\":\"Later\",\"body_text\":\"Open\",\"window_bg_color\":\"#CC000000\"}")));
        // %08X prints each color as eight hex digits with alpha first, so white shows as FFFFFFFF;
        // getButtons is printed once without an image and once with one.
        System.out.printf("%s: window %08X, dialog %08X, header text %08X, body text %08X, primary button %08X on %08X, "
                        + "secondary button %08X on %08X, buttons %s, with an image %s%n", name,
                style.getWindowBgColor(), style.getDialogBgColor(), style.getHeaderTextColor(), style.getBodyTextColor(),
                style.getCtaPrimaryTextColor(), style.getCtaPrimaryBgColor(), style.getCtaSecondaryTextColor(),
                style.getCtaSecondaryBgColor(), Arrays.toString(style.getButtons(false)), Arrays.toString(style.getButtons(true)));
    }

    private void adWorker(Activity activity) {
        // App id, slot id and package name, each of which can be overridden; the package name
        // defaults to the running app's.
        Bundle options = new Bundle();
        options.putString("app_id", setting("app_id", "10001"));
        options.putString("slot_id", setting("slot_id", "slot-1"));
        options.putString("package_name", setting("package_name", activity.getPackageName()));
        MovieBase_6008 worker = new MovieBase_6008();
        // Test mode is off, and both listeners only print, so the output shows which callbacks the
        // worker fires and in what order.
        worker.init(activity, options, false, new MovieRewardListener() {
            @Override
            public void onStartPlaying(MovieData data) {
                System.out.println("  listener: start playing");
            }

            @Override
            public void onFinishedPlaying(MovieData data) {
                System.out.println("  listener: finished playing");
            }

            @Override
            public void onAdClose(MovieData data) {
                System.out.println("  listener: ad closed");
            }
        }, new AdnetworkWorker.WorkerListener() {
            @Override
            public void onFinishedPlaying(AdnetworkWorker worker, MovieData data) {
                System.out.println("  mediator: worker " + worker.getAdnetworkKey() + " finished");
            }
        });
        // Preloads before asking isPrepared, as a mediator would.
        worker.preload();
        System.out.println("Ad worker " + worker.getAdnetworkKey() + " prepared: " + worker.isPrepared());
        MovieMediater mediater = new MovieMediater();
        // Set to true before play, so the line printed afterwards shows whether the worker changed
        // it.
        mediater.mPrevPlaying = true;
        worker.play(mediater);
        System.out.println("Ad worker prepared again: " + worker.isPrepared() + ", mPrevPlaying: " + mediater.mPrevPlaying);
    }

    private void unity(Activity activity) {
        String appId = setting("unity.app_id", "unity-app");
        // The x, y, width and height come as one comma-separated property; fewer than four parts
        // throws when the show arguments are parsed.
        String[] place = setting("unity.place", "0,0,320,180").split(",");
        // Calls the controller for one app id in the order initialize, load, show.
        AdfurikunMovieNativeAdViewController.initialize(activity, appId);
        AdfurikunMovieNativeAdViewController.load(appId);
        AdfurikunMovieNativeAdViewController.show(appId, Float.parseFloat(place[0]), Float.parseFloat(place[1]),
                Float.parseFloat(place[2]), Float.parseFloat(place[3]));
        // Finds the shown ad view by its tag, which is the prefix followed by the app id; if no
        // such view exists, nothing is printed.
        View ad = activity.getWindow().getDecorView().findViewWithTag("AdfurikunMoiveNativeView_" + appId);
        if (ad != null) {
            // The layout params are read as RelativeLayout's, whose left and top margins hold the
            // view's position.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
            System.out.println("Native ad view at " + params.leftMargin + "," + params.topMargin
                    + " size " + params.width + "x" + params.height);
        }
        AdfurikunMovieNativeAdViewController.play(appId);
        AdfurikunMovieNativeAdViewController.pause(appId);
        AdfurikunMovieNativeAdViewController.hide(appId);
        // Looks the tag up again to show whether hide removed the view.
        System.out.println("Native ad view shown after hide: "
                + (activity.getWindow().getDecorView().findViewWithTag("AdfurikunMoiveNativeView_" + appId) != null));
        // Ends with the lifecycle calls, onDestroy last.
        AdfurikunMovieNativeAdViewController.onPause();
        AdfurikunMovieNativeAdViewController.onResume();
        AdfurikunMovieNativeAdViewController.onDestroy();
    }
}
