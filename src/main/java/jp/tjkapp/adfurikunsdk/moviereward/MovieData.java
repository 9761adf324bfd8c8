package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * 再生した広告の情報
 */
public class MovieData {
}
