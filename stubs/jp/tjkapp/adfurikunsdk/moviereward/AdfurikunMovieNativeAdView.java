// Stand-in for the native video ad view, whose real work is loading ads from an ad server that is
// not here: a plain grey view that reports a load and a whole play at once.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdfurikunMovieNativeAdView extends View {

    public enum LayoutPattern {
        LAYOUT_PATTERN_1
    }

    private String appId;
    private AdfurikunMovieNativeAdViewListener listener;
    private AdfurikunNativeAdViewVideoListener videoListener;

    public AdfurikunMovieNativeAdView(Activity activity, int width, int height) {
        super(activity);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setBackgroundColor(Color.GRAY);
    }

    public void init(Activity activity, String appId, LayoutPattern pattern, AdfurikunMovieNativeAdViewListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void setNativeAdViewVideoListener(AdfurikunNativeAdViewVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void load() {
        listener.onNativeMovieAdViewLoadFinish(appId);
    }

    public void showVideo() {
        setVisibility(VISIBLE);
    }

    public void playVideo() {
        videoListener.onNativeMovieAdViewPlayStart(appId);
        videoListener.onNativeMovieAdViewPlayFinish(appId, true);
    }

    public void pauseVideo() {
    }

    public void changeAdSize(int width, int height) {
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        requestLayout();
    }

    public void startAutoReload() {
    }

    public void stopAutoReload() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void remove() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
