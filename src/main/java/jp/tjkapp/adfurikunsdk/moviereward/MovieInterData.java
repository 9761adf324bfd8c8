package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * インタースティシャル広告の情報
 */
public class MovieInterData extends MovieData {
}
