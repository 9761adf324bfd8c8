/*
 * Connects a Unity game to native video ad views. It keeps one view per app ID in a static map,
 * and each public entry point posts its work to the activity's UI thread. initialize must run
 * first: it stores the activity that every later call uses, lays a full-screen root layout over
 * the activity content, creates a 320x180 view, and wires load and playback listeners that send
 * each event to Unity as a "stateName:...;appID:...;adnetworkKey:...;" string. show attaches or
 * moves the view inside that root layout, hide pauses and detaches it, and the lifecycle methods
 * fan out to every view, with onDestroy removing them all and emptying the map.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.util.Collection;
import java.util.HashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdView;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdViewListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdViewVideoListener;

//Unity Native用コントローラ
public class AdfurikunMovieNativeAdViewController {

    /**
     * Joined with the app ID to tag each ad view; for app ID "abc" the tag is this prefix followed
     * by "abc". show uses the tag to tell whether the view is already inside the root layout.
     */
    private static final String NATIVEVIEW_PRE = "AdfurikunMoiveNativeView_";
    /**
     * Tag set on the root layout; getUnityLayout finds the root by searching the window's decor
     * view for this tag.
     */
    private static final String ADFURIKUN_ROOT = "AdfurikunMoiveNativeViewRoot";
    /**
     * Unity game object and method that receive every event string built by convUnityMessage.
     */
    private static final String UNITY_CALLBACK_OBJECT_NAME = "AdfurikunMovieNativeAdViewUtility";
    private static final String UNITY_CALLBACK_FUNC_NAME = "MovieNativeAdViewCallback";

    /**
     * Set by initialize and read by every other method to reach the UI thread, so initialize has
     * to be called before any of them.
     */
    private static Activity _activity = null;
    //アプリごとに保持
    private static HashMap<String, AdfurikunMovieNativeAdView> _nativeViewList = new HashMap<String, AdfurikunMovieNativeAdView>();


    //Unity Native SDKを初期化
    public static void initialize(final Activity activity, final String appId) {

        // Stored before the runnable is posted, so calls made right after initialize can already
        // post, and they queue behind this runnable.
        _activity = activity;

        //UIスレッドへ
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Each initialize call adds another root layout over the content, one per call,
                // even for an app ID seen before.
                createUnityLayout(activity);

                //アプリごとにNative SDKのインスタンスを作成
                final AdfurikunMovieNativeAdView nativeAdView = new AdfurikunMovieNativeAdView(activity, 320, 180);
                // One view per app ID; initializing the same ID again removes the earlier view,
                // so show attaches the new one.
                AdfurikunMovieNativeAdView earlierNativeAdView = _nativeViewList.put(appId, nativeAdView);
                // put returns the view previously held for this ID, or null when the ID is new.
                if (earlierNativeAdView != null) {
                    earlierNativeAdView.remove();
                }
                //NativeAdViewを初期化
                nativeAdView.init(activity, appId, AdfurikunMovieNativeAdView.LayoutPattern.LAYOUT_PATTERN_1, new AdfurikunMovieNativeAdViewListener(){
                    //広告ロード完了
                    @Override
                    public void
                    onNativeMovieAdViewLoadFinish(String appID) {
                        // Each load or playback event is posted to the UI thread through the
                        // activity stored by initialize before it is sent to Unity.
                        _activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, convUnityMessage("LoadFinish", appID, ""));
                            }
                        });
                    }

                    //広告ロードエラー
                    @Override
                    public void
                    onNativeMovieAdViewLoadError(AdfurikunMovieError errorObject, String appID) {
                        _activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The third field holds the ordinal of the error type, so the
                                // first enum constant gives "0"; with a null error object the
                                // field is empty.
                                UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, convUnityMessage("LoadError", appID, errorObject!=null ? Integer.toString(errorObject.errorType.ordinal()):""));
                            }
                        });
                    }
                });

                //コールバックを取得するためにリスナーを設定
                AdfurikunNativeAdViewVideoListener nativeAdViewVideoListener = new AdfurikunNativeAdViewVideoListener() {
                    //再生開始
                    @Override
                    public void onNativeMovieAdViewPlayStart(String appID) {
                        _activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, convUnityMessage("PlayStart", appID, ""));
                            }
                        });
                    }

                    //再生終了
                    @Override
                    public void onNativeMovieAdViewPlayFinish(String appID, Boolean isVideoAd) {
                        _activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For this event the third field carries "true" or "false" from
                                // isVideoAd instead of an error code.
                                UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, convUnityMessage("PlayFinish", appID, isVideoAd.toString()));
                            }
                        });
                    }

                    //再生エラー
                    @Override
                    public void onNativeMovieAdViewPlayFail(String appID, AdfurikunMovieError error) {
                        _activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, convUnityMessage("PlayFail", appID, error!=null ? Integer.toString(error.errorType.ordinal()):""));
                            }
                        });
                    }
                };
                // Playback events arrive through this second listener; load events come through
                // the listener given to init.
                nativeAdView.setNativeAdViewVideoListener(nativeAdViewVideoListener);

                //いったんINVISIBLEにしておく
                nativeAdView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /*
     *  広告をロード
     */
    public static void load(final String appId) {
        // Posted to the UI thread, so it runs after the view that initialize posts there is in the
        // map, and the map is only used on that thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //AppID確認
                if (_nativeViewList.containsKey(appId)) {
                    // An app ID that initialize never registered is ignored, and nothing is sent
                    // to Unity.
                    _nativeViewList.get(appId).load();
                }
            }
        });
    }

    /*
     *  広告を表示
     */
    public static void show(final String appId, final float x, final float y, final float width, final float height) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String nativeViewTag = NATIVEVIEW_PRE + appId;
                //Activityのルートのunity layout取得
                UnityLayout unityLayout = getUnityLayout(_activity);

                // Without the root layout, show reports failure as a PlayFail event carrying the
                // OTHER_ERROR ordinal, in the same format as a playback failure.
                if (unityLayout == null) {
                    //エラーを返す
                    UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, convUnityMessage("PlayFail", appId,
                            Integer.toString(AdfurikunMovieError.MovieErrorType.OTHER_ERROR.ordinal())));
                } else {
                    //広告のサイズ、場所
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Position is truncated toward zero, so x = 10.7 gives a left margin of 10.
                    adParams.leftMargin = (int) x;
                    adParams.topMargin = (int) y;
                    // Adding 0.5 before the cast rounds non-negative sizes to the nearest pixel:
                    // width 319.6 gives 320, and 319.4 gives 319.
                    adParams.width = (int) (width + 0.5f);
                    adParams.height = (int) (height + 0.5f);

                    //アプリキーに該当するNativeAdViewを取得
                    AdfurikunMovieNativeAdView nativeAdView = _nativeViewList.get(appId);
                    // An unknown app ID does nothing here, and no event is sent.
                    if (nativeAdView != null) {
                        ViewGroup pv;
                        //すでに追加済みの場合、表示位置等を更新のみ
                        if (unityLayout.findViewWithTag(nativeViewTag) != null) {
                            nativeAdView.setLayoutParams(adParams);
                        }
                        //新規の場合、追加
                        else {
                            //親からいったん除去
                            if ((pv = (ViewGroup) nativeAdView.getParent()) != null) {
                                pv.removeView(nativeAdView);
                            }
                            // The tag is set before adding, so the next show for this ID finds the
                            // view and takes the update-only branch.
                            nativeAdView.setTag(nativeViewTag);

                            unityLayout.addView(nativeAdView, adParams);
                        }

                        //サイズだけ変更
                        nativeAdView.changeAdSize(adParams.width, adParams.height);


                        //動画を表示
                        nativeAdView.showVideo();
                    }
                }
            }
        });
    }

    /*
     *  動画を再生
     */
    public static void play(final String appId) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_nativeViewList.containsKey(appId)) {
                    // Unknown app IDs are ignored; the same guard appears in every per-ID method.
                    _nativeViewList.get(appId).playVideo();
                }
            }
        });
    }

    /*
     *  動画を一時停止
     */
    public static void pause(final String appId) {
        // On the UI thread, like load and hide.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //AppID確認
                if (_nativeViewList.containsKey(appId)) {
                    // Pausing leaves the view attached and in place, unlike hide.
                    _nativeViewList.get(appId).pauseVideo();
                }
            }
        });
    }

    /*
     *  動画を非表示
     */
    public static void hide(final String appId) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_nativeViewList.containsKey(appId)) {
                    //再生を停止
                    _nativeViewList.get(appId).pauseVideo();

                    //一時的にViewを除去
                    //Activityのルートのunity layout取得
                    UnityLayout unityLayout = getUnityLayout(_activity);

                    if (unityLayout != null) {
                        // The view is detached but stays in the map, so a later show cannot find
                        // it by tag and adds it back through the new-view branch.
                        unityLayout.removeView(_nativeViewList.get(appId));
                    }
                }
            }
        });
    }



    /**
     * Switches automatic reloading on for the view of this app ID; unknown IDs are ignored.
     */
    public static void startAutoReload(final String appId) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_nativeViewList.containsKey(appId)) {
                    _nativeViewList.get(appId).startAutoReload();
                }
            }
        });
    }

    /**
     * Switches automatic reloading off for the view of this app ID; unknown IDs are ignored.
     */
    public static void stopAutoReload(final String appId) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_nativeViewList.containsKey(appId)) {
                    _nativeViewList.get(appId).stopAutoReload();
                }
            }
        });
    }


    /**
     * Builds the full-screen container that every ad view is added to, and tags it so
     * getUnityLayout can find it again.
     */
    private static void createUnityLayout(Activity activity) {

        FrameLayout.LayoutParams fullScreenParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        //まず自前のUnityLayoutを作成して、UnityLayoutをActivity一番上に設置する。
        UnityLayout unityLayout = new UnityLayout(activity);
        unityLayout.setTag(ADFURIKUN_ROOT);
        // addContentView places the layout on top of the existing content view instead of
        // replacing it.
        activity.addContentView(unityLayout, fullScreenParams);
    }

    //createUnityLayoutで作成したLayoutを返す
    private static UnityLayout getUnityLayout(Activity activity) {

        //createUnityLayoutで作成したLayoutがあれば取得
        View root = activity.getWindow().getDecorView().findViewWithTag(ADFURIKUN_ROOT);
        // Returns null both when no view carries the root tag and when the tagged view is of
        // another class; callers treat null as having no place for the ad.
        if (root != null) {
            if (root instanceof UnityLayout) {
                return (UnityLayout)root;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }



    public static void onResume() {
        // Nothing is posted while no view has been registered.
        if (!_nativeViewList.isEmpty()) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Collection<AdfurikunMovieNativeAdView> values = _nativeViewList.values();
                    for (AdfurikunMovieNativeAdView nativeAdView : values) {
                        if (nativeAdView != null) {
                            // Forwards the activity resume to each registered view.
                            nativeAdView.onResume();
                        }
                    }
                }
            });
        }
    }

    public static void onPause() {
        if (!_nativeViewList.isEmpty()) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Collection<AdfurikunMovieNativeAdView> values = _nativeViewList.values();
                    for (AdfurikunMovieNativeAdView nativeAdView : values) {
                        if (nativeAdView != null) {
                            // Forwards the activity pause to each registered view.
                            nativeAdView.onPause();
                        }
                    }
                }
            });
        }
    }

    public static void onDestroy() {
        if (!_nativeViewList.isEmpty()) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //アクティビティ終了時は広告を除去
                    Collection<AdfurikunMovieNativeAdView> values = _nativeViewList.values();
                    for (AdfurikunMovieNativeAdView nativeAdView : values) {
                        if (nativeAdView != null) {
                            // Each view is removed before the map is emptied.
                            nativeAdView.remove();
                        }
                    }

                    // After this, every per-ID call is ignored until initialize registers views
                    // again.
                    _nativeViewList.clear();
                }
            });
        }
    }

    //動作確認用
    public static void mes(String mes) {
        // Writes the given text to the debug log under the tag "test".
        Log.d("test", mes);
    }

    //Unityへメッセージを送る際のフォーマットを取得
    private static String convUnityMessage(String stateName, String appID, String errorMsg) {

        // For example, ("LoadFinish", "123", "") gives
        // "stateName:LoadFinish;appID:123;adnetworkKey:;". The field labelled adnetworkKey carries
        // an error ordinal, the isVideoAd flag, or nothing.
        return "stateName:"+stateName+";appID:"+appID+";adnetworkKey:"+errorMsg+";";
    }



}
