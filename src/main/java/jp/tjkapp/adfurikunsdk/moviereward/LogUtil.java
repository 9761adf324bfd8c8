/*
 * Instance wrappers that write debug and warning lines to Android's log under the caller's tag.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.util.Log;

/**
 * 動画リワードの共通ログ
 */
public class LogUtil {

	public void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public void debug_w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
