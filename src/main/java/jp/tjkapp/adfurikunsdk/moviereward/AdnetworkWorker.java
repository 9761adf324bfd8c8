/*
 * Base for per-network video ad workers. A mediator calls init once with the activity, options and
 * two listeners; init stores them and then hands off to the subclass's initWorker. Subclasses
 * implement preload, play and the rest and report back through the notify helpers, which forward
 * either to the app-facing MovieRewardListener or to the mediator's WorkerListener, skipping a
 * listener that is null. The two rec helpers only write a log line prefixed with the subclass's
 * network key.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;

/**
 * アドネットワークごとの動画workerの基底
 */
public abstract class AdnetworkWorker {

	/**
	 * workerを開始した側へ再生終了を伝えるリスナー
	 */
	public interface WorkerListener {

		void onFinishedPlaying(AdnetworkWorker worker, MovieData data);
	}

	protected Activity				mActivity;
	protected Bundle				mOptions;
	protected LogUtil				mLog = new LogUtil();
	protected boolean				mIsTestMode;

	private MovieRewardListener		mMrListener;
	private WorkerListener			mWorkerListener;

	/**
	 * mediatorから呼ばれる。Activityとオプションを渡してworkerを初期化する
	 */
	public void init(Activity activity, Bundle options, boolean isTestMode, MovieRewardListener mrListener, WorkerListener workerListener) {
		mActivity = activity;
		mOptions = options;
		// テストモードはアドネットワークが対応している場合のみ
		mIsTestMode = isTestMode && isProvideTestMode();
		mMrListener = mrListener;
		mWorkerListener = workerListener;
		// Runs last so the subclass sees every field already set, including the adjusted test-mode
		// flag.
		initWorker();
	}

	public abstract boolean isEnable();

	protected abstract void initWorker();

	public abstract void preload();

	public abstract boolean isPrepared();

	public abstract void play(MovieMediater movieMediater);

	public abstract boolean isProvideTestMode();

	public abstract String getAdnetworkKey();

	public abstract MovieData getMovieData();

	public abstract void destroy();

	/**
	 * アドネットワークのSDKのクラスがあればtrue
	 */
	protected boolean isEnable(String adnetworkKey, String className) {
		// Checks by reflection whether the network's SDK class is on the classpath; on failure it
		// logs a warning and returns false instead of throwing.
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			mLog.debug_w("adfurikun", adnetworkKey + ": " + className + " is not found");
			return false;
		}
	}

	protected void notifyMrListenerStartPlaying(MovieData data) {
		// A null listener is allowed; the notification is then dropped.
		if (mMrListener != null) {
			mMrListener.onStartPlaying(data);
		}
	}

	protected void notifyMrListenerFinishedPlaying(MovieData data) {
		if (mMrListener != null) {
			mMrListener.onFinishedPlaying(data);
		}
	}

	protected void notifyMrListenerAdClose(MovieData data) {
		if (mMrListener != null) {
			mMrListener.onAdClose(data);
		}
	}

	protected void notifyFinishedPlaying(AdnetworkWorker worker, MovieData data) {
		// Passes the worker itself so the mediator can tell which of its workers finished.
		if (mWorkerListener != null) {
			mWorkerListener.onFinishedPlaying(worker, data);
		}
	}

	/**
	 * 広告サーバーへのインプレッション報告。サーバーはここにないのでログのみ
	 */
	protected void callRecImpression() {
		mLog.debug("adfurikun", getAdnetworkKey() + ": rec impression");
	}

	/**
	 * 広告サーバーへの視聴完了報告。サーバーはここにないのでログのみ
	 */
	protected void callRecFinished() {
		mLog.debug("adfurikun", getAdnetworkKey() + ": rec finished");
	}
}
