/*
 * Callbacks for a native video ad's playback start, finish and failure, each keyed by app ID.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * ネイティブ動画広告の再生状況
 */
public interface AdfurikunNativeAdViewVideoListener {

	void onNativeMovieAdViewPlayStart(String appID);

	void onNativeMovieAdViewPlayFinish(String appID, Boolean isVideoAd);

	void onNativeMovieAdViewPlayFail(String appID, AdfurikunMovieError error);
}
