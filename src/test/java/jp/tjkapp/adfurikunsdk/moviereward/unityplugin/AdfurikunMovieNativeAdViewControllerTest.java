/*
 * Calls the static, Unity-facing methods of AdfurikunMovieNativeAdViewController on a Robolectric
 * activity. It checks two results: the overlay RelativeLayout that initialize adds to the decor
 * view, found by its tag, and the messages sent back through UnityPlayer.UnitySendMessage, which
 * the UnityPlayer under stubs records in a static list. Each test starts with that list cleared
 * and app1 initialised, and onDestroy runs after each test. The tests cover placing an ad with
 * fractional coordinates, calls made from a thread other than the main one, showing twice, hiding,
 * and an app id that was never initialised.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdfurikunMovieNativeAdViewControllerTest {

    /**
     * Object and method prefix of every expected message; the part in brackets carries stateName,
     * appID and adnetworkKey.
     */
    private static final String CALLBACK = "AdfurikunMovieNativeAdViewUtility.MovieNativeAdViewCallback";

    private Activity activity;
    private RelativeLayout overlay;

    @Before
    public void initialize() {
        // The list is static and outlives each test, so it is emptied first.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AdfurikunMovieNativeAdViewController.initialize(activity, "app1");
        // The overlay is looked up by the tag the controller gives it; the cast expects a
        // RelativeLayout.
        overlay = (RelativeLayout) activity.getWindow().getDecorView().findViewWithTag("AdfurikunMoiveNativeViewRoot");
    }

    @After
    public void destroy() {
        // The controller's methods are static, so whatever one test sets up would otherwise carry
        // into the next.
        AdfurikunMovieNativeAdViewController.onDestroy();
    }

    private View adView() {
        // Each app's ad view is tagged with its app id; this returns null when that view is not in
        // the overlay.
        return overlay.findViewWithTag("AdfurikunMoiveNativeView_app1");
    }

    @Test
    public void unityCallsShowTheAdAndReportBack() {
        AdfurikunMovieNativeAdViewController.load("app1");
        // The expected result is left 10, top 20, width 320, height 180. This matches truncating
        // both edges: left 10.9 becomes 10, right 10.9 + 319.6 = 330.5 becomes 330, width 330 − 10
        // = 320; bottom 20 + 180.4 = 200.4 becomes 200, height 200 − 20 = 180.
        AdfurikunMovieNativeAdViewController.show("app1", 10.9f, 20f, 319.6f, 180.4f);
        AdfurikunMovieNativeAdViewController.play("app1");

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView().getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 320, 180), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(View.VISIBLE, adView().getVisibility());
        // Load and start carry an empty adnetworkKey, while the finish carries "true", the flag
        // the ad view passes to onNativeMovieAdViewPlayFinish.
        assertEquals(Arrays.asList(
                CALLBACK + "(stateName:LoadFinish;appID:app1;adnetworkKey:;)",
                CALLBACK + "(stateName:PlayStart;appID:app1;adnetworkKey:;)",
                CALLBACK + "(stateName:PlayFinish;appID:app1;adnetworkKey:true;)"), UnityPlayer.messages);

        AdfurikunMovieNativeAdViewController.onDestroy();
        // onDestroy must take the ad view out of the overlay.
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void loadRightAfterInitializeFromUnitysThreadLoads() throws Exception {
        // A plain thread stands for Unity's own thread, which is not Android's main thread.
        Thread unity = new Thread(() -> {
            AdfurikunMovieNativeAdViewController.initialize(activity, "app2");
            AdfurikunMovieNativeAdViewController.load("app2");
        });
        unity.start();
        unity.join();
        // Runs whatever the calls queued on the main looper; the test expects LoadFinish only
        // after this point.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(CALLBACK + "(stateName:LoadFinish;appID:app2;adnetworkKey:;)"), UnityPlayer.messages);
    }

    @Test
    public void secondShowMovesHideDetachesAndUnknownAppIsIgnored() {
        AdfurikunMovieNativeAdViewController.show("app1", 0, 0, 320, 180);
        AdfurikunMovieNativeAdViewController.show("app1", 5, 50, 160, 90);
        // The second show must reuse the one view and move it to the new top margin, not add
        // another.
        assertEquals(1, overlay.getChildCount());
        assertEquals(50, ((RelativeLayout.LayoutParams) adView().getLayoutParams()).topMargin);

        AdfurikunMovieNativeAdViewController.hide("app1");
        // Hide removes the view from the overlay instead of only changing its visibility, and a
        // later show must attach it again.
        assertNull(adView());
        AdfurikunMovieNativeAdViewController.show("app1", 5, 50, 160, 90);
        assertTrue(adView() != null);

        AdfurikunMovieNativeAdViewController.load("other");
        AdfurikunMovieNativeAdViewController.show("other", 0, 0, 320, 180);
        AdfurikunMovieNativeAdViewController.play("other");
        // "other" was never initialised, so load, show and play must add no view and send no
        // message; app1 was never loaded in this test, so the list stays empty.
        assertEquals(1, overlay.getChildCount());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
