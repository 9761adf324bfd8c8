// Stand-in for the Five ad network's SDK, which no registry here serves: only what the project calls.
// Behaves as the full-screen stand-in does.
package com.five_corp.ad;

import android.content.Context;

public class FiveAdInterstitial extends FiveAdFullScreen {

    public FiveAdInterstitial(Context context, String slotId) {
        super(context, slotId);
    }
}
