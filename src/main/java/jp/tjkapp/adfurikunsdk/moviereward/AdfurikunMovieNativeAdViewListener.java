/*
 * Callbacks for a native video ad's load success or failure, each keyed by app ID.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * ネイティブ動画広告のロード結果
 */
public interface AdfurikunMovieNativeAdViewListener {

	void onNativeMovieAdViewLoadFinish(String appID);

	void onNativeMovieAdViewLoadError(AdfurikunMovieError error, String appID);
}
