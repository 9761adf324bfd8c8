/*
 * Plain holder of one public flag, handed to a worker's play.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * 広告の再生を仲介する側。再生中のworkerが閉じられるとmPrevPlayingが戻される
 */
public class MovieMediater {

	public boolean mPrevPlaying;
}
