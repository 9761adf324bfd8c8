// Stand-in for the Five ad network's SDK, which no registry here serves: only what the project calls.
package com.five_corp.ad;

public enum FiveAdFormat {
    INTERSTITIAL_LANDSCAPE,
    INTERSTITIAL_PORTRAIT,
    CUSTOM_LAYOUT
}
