/*
 * Drives MovieBase_6008 through a preload and a play against the FiveAdFullScreen under stubs. In
 * that class, loadAd loads at once, and show calls start, view-through and close in sequence
 * before returning. Preload and play therefore finish inside the test's own calls, and the shared
 * events list records every MovieRewardListener and mediator callback in order. The tests cover a
 * full play followed by a reload, a blank slot id, and replay callbacks that are sent directly
 * through the private getFiveAdListener.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.five_corp.ad.FiveAdFullScreen;
import com.five_corp.ad.FiveAdListener;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieBase_6008Test {

	/**
	 * JUnit 4 creates a new test instance for each test method, so this list starts empty in each
	 * test.
	 */
	private final List<String> events = new ArrayList<String>();

	/** Created and started as its mediator does. */
	private MovieBase_6008 worker(String slotId) {
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		Bundle options = new Bundle();
		options.putString("app_id", "10001");
		options.putString("slot_id", slotId);
		options.putString("package_name", activity.getPackageName());
		// Final so the anonymous listener can ask, at the moment playback starts, whether the
		// worker still counts as prepared.
		final MovieBase_6008 worker = new MovieBase_6008();
		worker.init(activity, options, false, new MovieRewardListener() {
			@Override
			public void onStartPlaying(MovieData data) {
				events.add("start, prepared " + worker.isPrepared());
			}

			@Override
			public void onFinishedPlaying(MovieData data) {
				events.add("finished");
			}

			@Override
			public void onAdClose(MovieData data) {
				events.add("close");
			}
		}, new AdnetworkWorker.WorkerListener() {
			@Override
			public void onFinishedPlaying(AdnetworkWorker played, MovieData data) {
				// Records the key of the worker the mediator is told about, so the test can check
				// it is this worker.
				events.add("mediator " + played.getAdnetworkKey());
			}
		});
		return worker;
	}

	@Test
	public void playsThroughToCloseThenLoadsAgain() {
		MovieBase_6008 worker = worker("slot-1");
		worker.preload();
		assertTrue(worker.isPrepared());
		// Kept so the test can check that play replaces the ad object after it closes.
		FiveAdFullScreen played = worker.fiveAdFullScreen;
		MovieMediater mediater = new MovieMediater();
		// Set beforehand so the test can see play clear it.
		mediater.mPrevPlaying = true;

		worker.play(mediater);

		// While it shows the ad is SHOWING, which is not prepared.
		assertEquals(Arrays.asList("start, prepared false", "finished", "close", "mediator 6008"), events);
		assertFalse(mediater.mPrevPlaying);
		// After the close a new ad object is created, and it is already prepared because loadAd
		// here loads at once.
		assertNotSame(played, worker.fiveAdFullScreen);
		assertTrue(worker.isPrepared());
	}

	@Test
	public void blankSlotLoadsAndPlaysNothing() {
		// A slot id of only spaces is expected to load nothing, and a play afterwards must call no
		// listener.
		MovieBase_6008 worker = worker("   ");
		worker.preload();
		assertFalse(worker.isPrepared());
		worker.play(new MovieMediater());
		assertTrue(events.isEmpty());
	}

	@Test
	public void replayReportsNoSecondStartOrViewThrough() throws Exception {
		MovieBase_6008 worker = worker("slot-1");
		worker.preload();
		worker.play(new MovieMediater());
		events.clear();
		// getFiveAdListener is private, so reflection with setAccessible reaches it.
		Method getListener = MovieBase_6008.class.getDeclaredMethod("getFiveAdListener");
		getListener.setAccessible(true);
		FiveAdListener listener = (FiveAdListener) getListener.invoke(worker);

		// After a first full play, a replay followed by a second start and view-through must reach
		// neither listener; events was cleared so that only these calls are checked.
		listener.onFiveAdReplay(worker.fiveAdFullScreen);
		listener.onFiveAdStart(worker.fiveAdFullScreen);
		listener.onFiveAdViewThrough(worker.fiveAdFullScreen);

		assertTrue(events.isEmpty());
	}
}
