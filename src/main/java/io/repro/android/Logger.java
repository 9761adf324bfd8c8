/*
 * Static wrappers that send debug, warning and error messages to Android's log under the fixed
 * TAG.
 */
package io.repro.android;

import android.util.Log;

/**
 * The library's log, under one tag.
 */
public final class Logger {

    private static final String TAG = "Repro";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
