// Stand-in for the Five ad network's SDK, which no registry here serves: only what the project calls.
package com.five_corp.ad;

import android.content.Context;

public class FiveAd {

    private static FiveAd singleton;

    private boolean loadingEnabled;

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static void initialize(Context context, FiveAdConfig config) {
        singleton = new FiveAd();
    }

    public static FiveAd getSingleton() {
        return singleton;
    }

    public void enableLoading(boolean enabled) {
        loadingEnabled = enabled;
    }
}
