/*
 * Broadcast receiver that turns a notification tap into an activity start. It ignores any action
 * but START_ACTIVITY, builds a VIEW intent from a non-empty URL extra, otherwise uses the app's
 * launch intent, then copies all extras across and starts it.
 */
package io.repro.android.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.repro.android.GCMReceiver;
import io.repro.android.Logger;

/**
 * Receives the tap on a push notification and opens the push's URL, or else the app.
 */
public class IntentHandler extends BroadcastReceiver {

    public static final String START_ACTIVITY = "io.repro.android.notification.IntentHandler.START_ACTIVITY";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!START_ACTIVITY.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        String url = extras != null ? extras.getString(GCMReceiver.URL_BUNDLE_KEY) : null;
        Intent activityIntent;
        if (url != null && !url.isEmpty()) {
            activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            activityIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (activityIntent == null) {
                Logger.error("No launch activity to start for the push notification.");
                return;
            }
        }
        if (extras != null) {
            // Copying the extras lets the opened activity read the push's fields, such as its
            // body.
            activityIntent.putExtras(extras);
        }
        // A receiver has no activity task of its own, so starting an activity from its context
        // needs this flag.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
    }
}
