/*
 * Static helpers that ask the package manager about the running app itself. Each meta-data getter
 * fetches the ApplicationInfo with GET_META_DATA on every call and reads one key, so an unknown
 * package or absent meta-data yields the caller's default instead of an exception;
 * getTargetSdkVersion likewise falls back to 0.
 */
package io.repro.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's own settings: its manifest meta-data, target SDK and resources.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static int getTargetSdkVersion(Context context) {
        ApplicationInfo appInfo = getApplicationInfo(context, 0);
        return appInfo != null ? appInfo.targetSdkVersion : 0;
    }

    public static ApplicationInfo getApplicationInfo(Context context, int flags) {
        try {
            // Looks up the app's own package; the flags choose which optional parts, such as
            // meta-data, are filled in.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            // Null is the failure signal that both callers check before reading fields.
            return null;
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getMetaData(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getMetaData(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getMetaData(context).getBoolean(key, defaultValue);
    }

    public static int getResourceId(Context context, String name, String type) {
        // Resolves a resource by name at runtime; 0 means nothing matched.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Bundle getMetaData(Context context) {
        ApplicationInfo appInfo = getApplicationInfo(context, PackageManager.GET_META_DATA);
        // An app without meta-data reads every key as its default.
        return appInfo != null && appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY;
    }
}
