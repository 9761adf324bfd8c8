/*
 * Error value handed to the native ad listeners; OTHER_ERROR is its one type.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * 動画広告のエラー
 */
public class AdfurikunMovieError {

	public enum MovieErrorType {
		OTHER_ERROR
	}

	public MovieErrorType errorType;
}
