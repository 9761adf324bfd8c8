/*
 * Callbacks for playback start, finish and close, each given the ad's MovieData.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * アプリ側へ再生状況を伝えるリスナー
 */
public interface MovieRewardListener {

	void onStartPlaying(MovieData data);

	void onFinishedPlaying(MovieData data);

	void onAdClose(MovieData data);
}
