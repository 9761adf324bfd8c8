/*
 * Connects the Five video ad SDK to the AdnetworkWorker lifecycle. initWorker reads the package
 * name, app id and slot id from mOptions and sets up the FiveAd singleton once. preload then
 * builds and loads either an interstitial or a full-screen ad object for the slot, isPrepared
 * reports whether that object is LOADED, and play shows it. One listener, shared by both ad
 * objects, reports start, view-through and close through the base class notify methods, and
 * isReplay keeps replays from being reported twice. isPrepared needs initWorker to have run first,
 * since it compares the package name set there.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdFormat;
import com.five_corp.ad.FiveAdFullScreen;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdListener;
import com.five_corp.ad.FiveAdState;

import java.util.EnumSet;

/**
 * Five動画連携
 */
public class MovieBase_6008 extends AdnetworkWorker {

	
	final static public String ADNETWORK_NAME	= "Five";
	/**
	 * Used by isEnable, getAdnetworkKey and the log prefix built in getClassName.
	 */
	final static public String ADNETWORK_KEY	= "6008";					// アドネットワークキー
	
	private MovieMediater	mMovieMediater;
	/**
	 * Null when the option is missing or only whitespace, in which case preload does nothing.
	 */
	private String			mSlotId;
	/**
	 * Set by onFiveAdReplay and cleared by play, so start and view-through are reported only for
	 * the first run after play.
	 */
	private boolean			isReplay;
	
	private String				mRealPackageName;
	private String				mGetInfoPackageName;

	/**
	 * An instance uses only one of the two ad objects, chosen by isInterstitial.
	 */
	FiveAdInterstitial			interstitial;
	FiveAdFullScreen			fiveAdFullScreen;
	
	
	
	@Override
	public boolean isEnable() {
		return isEnable(ADNETWORK_KEY, "com.five_corp.ad.FiveAd");
	}

	@Override
	protected void initWorker() {
		mLog.debug("adfurikun", getClassName()+": five init");
		
		if (mActivity != null) {
			mRealPackageName = mActivity.getApplication().getPackageName().toLowerCase();
			String packageName = mOptions.getString("package_name");
			// An empty option is replaced by a fixed Japanese placeholder, which can never equal a
			// real lowercase package name, so isPrepared logs its mismatch warning.
			mGetInfoPackageName = TextUtils.isEmpty(packageName)?"パッケージ名が未設定":packageName.toLowerCase();
			String appId = mOptions.getString("app_id");
	    	mSlotId = mOptions.getString("slot_id");
	    	if ( mSlotId != null ) {
	    		if ( TextUtils.isEmpty(mSlotId.trim()) ) {
	    			mSlotId = null;
	    		}
	    	}

	    	// The FiveAd SDK is process-wide, so only the first worker to init configures it;
	    	// later workers keep its app id, formats and test flag.
	    	if (!FiveAd.isInitialized()) {
	            FiveAdConfig cfg = new FiveAdConfig(appId);
	            cfg.formats = EnumSet.of(FiveAdFormat.INTERSTITIAL_LANDSCAPE,
		                FiveAdFormat.INTERSTITIAL_PORTRAIT,
		                FiveAdFormat.CUSTOM_LAYOUT);
	            cfg.isTest = mIsTestMode;
	            FiveAd.initialize(mActivity, cfg);
			}
	    	FiveAd.getSingleton().enableLoading(true);
		}
	}

	
	@Override
	public void preload() {
		if (!TextUtils.isEmpty(mSlotId)) {
			if ( isInterstitial() ) {
				if( interstitial != null) {
					if( (interstitial.getState() == FiveAdState.LOADED) || (interstitial.getState() == FiveAdState.SHOWING) ) {
						return;
					}else {
						interstitial = null;
					}
				}
				interstitial = new FiveAdInterstitial(mActivity, mSlotId);
				interstitial.setListener(getFiveAdListener());
				interstitial.loadAd();
			}else {
				if(fiveAdFullScreen != null) {
					if( (fiveAdFullScreen.getState() == FiveAdState.LOADED) || (fiveAdFullScreen.getState() == FiveAdState.SHOWING) ) {
						return;
					}else {
						fiveAdFullScreen = null;
					}
				}
				fiveAdFullScreen = new FiveAdFullScreen(mActivity, mSlotId);
				fiveAdFullScreen.setListener(getFiveAdListener());
				fiveAdFullScreen.loadAd();
			}
		}
	}

	/**
	 * Sound is on only when the ringer mode is normal; silent and vibrate modes mute the ad.
	 * Nothing happens before preload has created the ad.
	 */
	public void prepareSound() {
		if(mActivity != null) {
			if( isInterstitial() ) {
				if(interstitial != null) {
					AudioManager aManager = (AudioManager) mActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
					interstitial.enableSound(aManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
				}
			}else {
				if(fiveAdFullScreen != null) {
					AudioManager aManager = (AudioManager) mActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
					fiveAdFullScreen.enableSound(aManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
				}
			}
		}
	}

	
	@Override
	public boolean isPrepared() {
		// A mismatch only logs warnings; it does not change the result.
		if (!mRealPackageName.equals(mGetInfoPackageName)) {
			mLog.debug_w("adfurikun", "*******************************************************");
			mLog.debug_w("adfurikun", "It is different from the package name that is declared.");
			mLog.debug_w("adfurikun", "Please AppID is sure not wrong.");
			mLog.debug_w("adfurikun", "アプリのパッケージ名が申告されているものと違うようです。");
			mLog.debug_w("adfurikun", "広告枠IDが間違っていないか確認してください。");
			mLog.debug_w("adfurikun", "アプリのパッケージ名: " + mRealPackageName);
			mLog.debug_w("adfurikun", "申請中のパッケージ名: " + mGetInfoPackageName);
			mLog.debug_w("adfurikun", "*******************************************************");
		}
		
		// Stays false when no ad object exists yet or its state is anything other than LOADED.
		boolean isPrepared = false;
		if( isInterstitial() ) {
			if(interstitial != null) {
				if(interstitial.getState() == FiveAdState.LOADED) {
					isPrepared = true;
				}else {
					isPrepared = false;
				}
            }
		}else {
			if(fiveAdFullScreen != null) {
				if(fiveAdFullScreen.getState() == FiveAdState.LOADED) {
					isPrepared = true;
				}else {
					isPrepared = false;
				}
            }
		}

		mLog.debug("adfurikun", getClassName()+": try isPrepared: "+isPrepared);
		return isPrepared;
	}

	
	@Override
	public void play(MovieMediater mMovieMediater) {
		mLog.debug("adfurikun", getClassName()+": play");
		this.mMovieMediater = mMovieMediater;
		
		// When no ad is loaded, play returns without showing anything or notifying anyone.
		if (isPrepared()) {
			prepareSound();
			isReplay = false;
			if( isInterstitial() ) {
				interstitial.show();
			}else {
				fiveAdFullScreen.show();
			}
		}
	}

	
	
	private FiveAdListener		mFiveAdListener;
	/**
	 * Created lazily once and shared by every ad object this worker creates, so its callbacks act
	 * on this worker's current state.
	 */
	private FiveAdListener getFiveAdListener() {
		if(mFiveAdListener == null) {
			mFiveAdListener = new FiveAdListener() {

				@Override
				public void onFiveAdClick(FiveAdInterface ad) {
					mLog.debug("adfurikun", getClassName()+": FiveAdListener.onFiveAdClick");	
				}

				@Override
				public void onFiveAdClose(FiveAdInterface ad) {
					mLog.debug("adfurikun", getClassName()+": FiveAdListener.onFiveAdClose");
					// The next ad starts loading before the close is reported, and the mediater's
					// mPrevPlaying flag is cleared last.
					preload();
					notifyMrListenerAdClose(getMovieData());
					notifyFinishedPlaying(MovieBase_6008.this, getMovieData());
					mMovieMediater.mPrevPlaying = false;
				}

				@Override
				public void onFiveAdError(FiveAdInterface ad, ErrorCode ec) {
					mLog.debug("adfurikun", getClassName()+":FiveAdListener.onFiveAdError slotId:"+ad.getSlotId() +" errorCode:"+ec);	
				}

				@Override
				public void onFiveAdLoad(FiveAdInterface ad) {
					mLog.debug("adfurikun", getClassName()+": FiveAdListener.onFiveAdLoad slotId:"+ad.getSlotId());			
				}

				@Override
				public void onFiveAdPause(FiveAdInterface ad) {
					mLog.debug("adfurikun", getClassName()+": FiveAdListener.onFiveAdPause");	
				}

				@Override
				public void onFiveAdReplay(FiveAdInterface ad) {
					isReplay = true;
					mLog.debug("adfurikun", getClassName()+": FiveAdListener.onFiveAdReplay");	
				}

				@Override
				public void onFiveAdResume(FiveAdInterface ad) {
					prepareSound();
					mLog.debug("adfurikun", getClassName()+": FiveAdListener.onFiveAdResume");	
				}

				@Override
				public void onFiveAdStart(FiveAdInterface ad) {
					// Replays also fire start, so the impression is recorded only when isReplay is
					// false.
					if(!isReplay) {
						mLog.debug("adfurikun", getClassName()+": FiveAdListener.onFiveAdStart: slotId:"+ad.getSlotId() );
						notifyMrListenerStartPlaying(getMovieData());
						callRecImpression();
					}
				}

				@Override
				public void onFiveAdViewThrough(FiveAdInterface ad) {
					if(!isReplay) {
						mLog.debug("adfurikun", getClassName()+": FiveAdListener.onFiveAdViewThrough");
						callRecFinished();
						notifyMrListenerFinishedPlaying(getMovieData());
					}
				}
			};
		}
		return mFiveAdListener;
	}

	@Override
	public boolean isProvideTestMode() {
		return true;
	}

	@Override
	public String getAdnetworkKey() {
		return ADNETWORK_KEY;
	}
	
	@Override
	public MovieData getMovieData() {
		// Returns null in this class, so isInterstitial is false here and this class takes the
		// full-screen path, logging as MovieReward_6008.
		return null;
	}

	protected String getClassName() {
		String str = "";
		if ( isInterstitial() ) {
			str = "MovieInter_";
		} else {
			str = "MovieReward_";
		}
		return str+ADNETWORK_KEY;
	}
	
	public boolean isInterstitial() {
		return getMovieData() instanceof MovieInterData;
	}

	@Override
	public void destroy() {
		interstitial = null;
		fiveAdFullScreen = null;
		if (mMovieMediater != null) {
			mMovieMediater = null;
		}
	}

}
