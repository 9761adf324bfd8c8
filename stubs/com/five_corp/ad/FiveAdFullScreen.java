// Stand-in for the Five ad network's SDK, which no registry here serves: only what the project calls.
// There is no ad server: loadAd loads at once, and show plays the whole ad through to its close.
package com.five_corp.ad;

import android.content.Context;

public class FiveAdFullScreen implements FiveAdInterface {

    private final String slotId;
    private FiveAdListener listener;
    private FiveAdState state = FiveAdState.NOT_LOADED;
    private boolean soundEnabled;

    public FiveAdFullScreen(Context context, String slotId) {
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setListener(FiveAdListener listener) {
        this.listener = listener;
    }

    public FiveAdState getState() {
        return state;
    }

    public void enableSound(boolean enabled) {
        soundEnabled = enabled;
    }

    public void loadAd() {
        state = FiveAdState.LOADED;
        listener.onFiveAdLoad(this);
    }

    public void show() {
        state = FiveAdState.SHOWING;
        listener.onFiveAdStart(this);
        listener.onFiveAdViewThrough(this);
        state = FiveAdState.CLOSED;
        listener.onFiveAdClose(this);
    }
}
