/*
 * Adapts the Klevin ad SDK to the shared dispatcher and supports only reward video and
 * interstitial slots, leaving the express, splash and native loaders and bindCallback empty. init
 * configures KlevinManager from the app config. The load methods request one ad by numeric
 * position id, report latency and cache the result under platform.posId. The show methods take the
 * cached ad, attach listeners that report and notify each show, click, error and close, then call
 * show(). A slot's ad must therefore be in the cache before its show method is called.
 */
package com.mellador.unionsdk.ad;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.klevin.listener.InitializationListener;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.i.AdCallback;
import com.mellador.unionsdk.i.AdLoadCallback;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Logger;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.event.EventReporter;

public class KlevinProvider extends AdBaseDispatcher {

	private static final String TAG = "Klein";

	@Override
	protected String getPlatformKey() {
		return PLATFORM_KLEIN;
	}

	@Override
	public void reportError(int errorCode, String message, String slotId) {
		// Errors are logged and sent as one event whose ID joins the slot, code and message with
		// underscores; for example, slot "s1", code 40 and message "no fill" give "s1_40_no fill".
		Logger.log(TAG, errorCode + "_" + message + "_" + slotId);
		new EventReporter("klein_ad_error").put("ID", slotId + "_" + errorCode + "_" + message)
				.build().send();
	}

	@Override
	protected void loadExpressAd(Platform platform, float size, float size2, AdLoadCallback callback, int index) {

	}

	@Override
	public void init() {
		// Without an app id in the config, the SDK is never initialised and nothing is reported.
		final String appId = UnionSdkUtils.getInstance().getConfig().klein.appId;
		if (!TextUtils.isEmpty(appId)) {
			// The network type flags are combined with bitwise OR into 31 and passed as one value.
			KlevinConfig.Builder builder = new KlevinConfig.Builder().appId(appId).debugMode(false)
					.directDownloadNetworkType(2 | 4 | 8 | 16 | 1);

			KlevinConfig config = builder.build();
			// Every initialisation callback is empty, so success or failure is neither reported
			// nor stored here.
			KlevinManager.init(Utils.getContext(), config, new InitializationListener() {
				@Override
				public void onError(int code, String message) {

				}

				@Override
				public void onIdentifier(boolean b, String s) {
				}

				@Override
				public void onSuccess() {
				}
			});
		}
	}

	@Override
	protected void loadSplashAd(final Platform platform, final AdLoadCallback callback, final int index) {

	}

	@Override
	public void loadRewardAd(final Platform platform, final AdLoadCallback callback, final int index) {
		// The time is taken before parsing, so the reported latency covers the whole request.
		final long requestTime = SystemClock.uptimeMillis();
		// posId stays 0 when platform.posId is not a number. Zero means no request is made and the
		// callback is told the load failed.
		long posId = 0;
		try {
			posId = Long.parseLong(platform.posId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (posId != 0) {
			RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
			builder.autoMute(true)
					.setPosId(posId)
					.setAdCount(1);
			// Only onAdLoaded and onAdLoadError act, and onVideoPrepared does nothing, so an ad is
			// cached as soon as it loads rather than when its video is prepared.
			RewardAd.load(builder.build(), new RewardAd.RewardAdLoadListener() {
				@Override
				public void onVideoPrepared(RewardAd rewardAd) {

				}

				@Override
				public void onAdLoadError(int code, String message) {
					new EventReporter("ad_click_request_time").put("ID", platform.posName)
							.duration(SystemClock.uptimeMillis() - requestTime).build().send();

					// Load errors here are keyed by posName, while the show listeners key them by
					// adId.
					reportError(code, message, platform.posName);
					if (callback != null) {
						callback.onLoadFailed(platform);
					}
				}

				@Override
				public void onAdLoaded(RewardAd rewardAd) {
					new EventReporter("ad_click_request_time").put("ID", platform.posName)
							.duration(SystemClock.uptimeMillis() - requestTime).build().send();

					reportLoadStatus(platform.posName, loadedStatus);
					// Slot state and the cache both use posId, so showRewardAd must be given posId
					// as its slotId to find this ad.
					markLoaded(platform.posId, AdSlotType.rewardVideo);

					cacheRewardAd(platform.posId, rewardAd, index, platform.biddingPrice);
					if (callback != null) {
						callback.onLoaded(platform, false);
					}
				}
			});
		} else if (callback != null) {
			callback.onLoadFailed(platform);
		}
	}

	@Override
	protected void showInterstitialAd(final AdCallback callback, final String slotId, final String adId) {
		// Reads whatever the interstitial slot holds; the cast expects an InterstitialAd, as
		// cached by loadInterstitialAd.
		InterstitialAd adObject = (InterstitialAd)getInterstitialSlot(slotId).thirdPartAd;
		// When nothing is cached, listeners are told the show failed.
		if (adObject != null) {
			// The listener is set before show(), so callbacks fired while showing reach it.
			adObject.setListener(new InterstitialAd.InterstitialAdListener() {
				@Override
				public void onAdShow() {
					reportShowStatus(AdConstants.AdSlotType.interstitial, adId, shownStatus);
					markShown(slotId, AdConstants.AdSlotType.interstitial);
					notifyShown(AdConstants.AdSlotType.interstitial, slotId, adId);

					Utils.postAdEvent(AdEvent.interstitialShown);
				}

				@Override
				public void onAdClick() {
					reportClick(AdConstants.AdSlotType.interstitial, "klein_ad_click", adId);
					notifyClicked(slotId, AdConstants.AdSlotType.interstitial);
				}

				@Override
				public void onAdError(int code, String message) {
					reportError(code, message, adId);
					notifyShowFailed(AdConstants.AdSlotType.interstitial, slotId, adId);
				}

				@Override
				public void onAdClosed() {
					// The app event is posted before listeners hear of the close, which is the
					// reverse of the order used for a show.
					Utils.postAdEvent(AdEvent.interstitialClosed);
					notifyClosed(AdConstants.AdSlotType.interstitial, slotId, adId);
				}
			});

			// The show event is sent when show() is requested, before the SDK confirms in onAdShow
			// that the ad appeared.
			new EventReporter("klein_ad_show").put("ID", adId).build().send();
			adObject.show();
		} else {
			notifyShowFailed(AdConstants.AdSlotType.interstitial, slotId, adId);
		}
	}

	@Override
	protected void showRewardAd(final AdCallback callback, final String slotId, final String adId) {
		RewardAd adObject = (RewardAd)getRewardSlot(slotId).thirdPartAd;
		if (adObject != null) {

			// Here the show event goes out before the listener is attached, unlike the
			// interstitial path, though in both paths it precedes show().
			new EventReporter("klein_ad_show").put("ID", adId).build().send();

			adObject.setListener(new RewardAd.RewardAdListener() {
				@Override
				public void onAdShow() {
					reportShowStatus(AdConstants.AdSlotType.rewardVideo, adId, shownStatus);
					markShown(slotId, AdConstants.AdSlotType.rewardVideo);
					notifyShown(AdConstants.AdSlotType.rewardVideo, slotId, adId);

					Utils.postAdEvent(AdEvent.rewardShown);
				}

				@Override
				public void onAdClick() {
					reportClick(AdConstants.AdSlotType.rewardVideo, "klein_ad_click", adId);
					notifyClicked(slotId, AdConstants.AdSlotType.rewardVideo);
				}

				@Override
				public void onAdError(int code, String message) {
					reportError(code, message, adId);
					notifyShowFailed(AdConstants.AdSlotType.rewardVideo, slotId, adId);
				}

				@Override
				public void onAdClosed() {
					Utils.postAdEvent(AdEvent.rewardClosed);
					notifyClosed(AdConstants.AdSlotType.rewardVideo, slotId, adId);
				}

				@Override
				public void onAdSkip() {

				}

				@Override
				public void onReward() {
					// Earning the reward sends an event and posts rewardEarned, and no slot state
					// changes.
					new EventReporter("klein_ad_reward_done").put("ID", adId).build().send();

					Utils.postAdEvent(AdEvent.rewardEarned);
				}

				@Override
				public void onVideoComplete() {

				}
			});

			adObject.show();
		} else {
			notifyShowFailed(AdConstants.AdSlotType.rewardVideo, slotId, adId);
		}
	}

	@Override
	protected AdConstants.AdSlotType[] getSupportedSlotTypes() {
		return new AdConstants.AdSlotType[]{AdSlotType.rewardVideo, AdSlotType.interstitial};
	}

	@Override
	public void loadInterstitialAd(final Platform platform, final AdLoadCallback callback, final int index) {
		final long requestTime = SystemClock.uptimeMillis();
		// platform.posId must parse as a long; otherwise Long.parseLong throws
		// NumberFormatException from this method before any request is sent, and no callback is
		// called.
		long posId = Long.parseLong(platform.posId);

		InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder();
		// One ad is requested, and unlike the reward request, autoMute is not set.
		builder.setAdCount(1)
				.setPosId(posId);

		InterstitialAd.load(builder.build(), new InterstitialAd.InterstitialAdLoadListener() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				new EventReporter("ad_click_request_time").put("ID", platform.posName)
						.duration(SystemClock.uptimeMillis() - requestTime).build().send();

				reportLoadStatus(platform.posName, loadedStatus);
				markLoaded(platform.posId, AdSlotType.interstitial);

				cacheInterstitialAd(platform.posId, interstitialAd, index, platform.biddingPrice);
				if (callback != null) {
					callback.onLoaded(platform, false);
				}
			}

			@Override
			public void onAdLoadError(int code, String message) {
				new EventReporter("ad_click_request_time").put("ID", platform.posName)
						.duration(SystemClock.uptimeMillis() - requestTime).build().send();

				reportError(code, message, platform.posName);
				if (callback != null) {
					callback.onLoadFailed(platform);
				}
			}
		});
	}

	@Override
	public void bindCallback(String callbackId, String callbackName) {

	}

	@Override
	protected void loadNativeAd(Platform platform, AdLoadCallback callback, int index) {

	}
}
