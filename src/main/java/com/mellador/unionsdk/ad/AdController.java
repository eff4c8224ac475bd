/*
 * Runs one ad SDK's reward video, interstitial, banner and splash ads on top of the base
 * controller. A load call builds the SDK ad, parks it in pendingAds under its position id and
 * starts the request. The listener later takes it back out and either caches it for the waterfall
 * or, when the platform's basePrice is 2, records its eCPM and holds it in a bid map.
 * tryBiddingShow moves a held bid ad into the cache, while sendBidLoss and sendWaterfallLoss take
 * held ads out with a loss notice. Show calls keep the slot's model in rewardModel or
 * interstitialModel, and the exposure callbacks read that field to send the win notice.
 */
package com.mellador.unionsdk.ad;

import android.os.SystemClock;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;
import com.mellador.unionsdk.ad.wrapper.InterstitialAd2;
import com.mellador.unionsdk.i.AdCallback;
import com.mellador.unionsdk.i.AdLoadCallback;
import com.mellador.unionsdk.model.AdModel;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.event.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class AdController extends BaseAdController {

    //激励视频
    private RewardVideoAD rewardVideoAd;
    /**
     * Written by each showRewardAd and read by onADExpose of whichever reward listener fires, so
     * the win notice goes to the ad in the slot fetched last.
     */
    private AdModel rewardModel;
    /**
     * 全屏广告
     */
    AdModel interstitialModel;
    /**
     * Written on each show. Same-named locals in sendBidLoss, tryBiddingShow and the load listener
     * do not touch this field.
     */
    protected InterstitialAd2 interstitialAd;

    /**
     * Set from getSplashAd on each showSplash. When it is null, splashView is not added and
     * nothing is shown.
     */
    private SplashAD splashAd;


    /**
     * 竞价处理
     */
    /*激励视频*/
    private HashMap<String, RewardVideoAD> bidRewardAds = new HashMap<>();
    /*全屏视频*/
    HashMap<String, InterstitialAd2> bidInterstitialAds = new HashMap<>();



    /**
     * Fetches the slot's model and casts its thirdPartAd. When that ad is null, nothing is shown
     * and no show failure is reported, unlike showRewardAd. The model stays in interstitialModel
     * so onADExposure can send the win notice for it.
     */
    @Override
    protected void showInterstitialAd(AdCallback interstitialCallback, String posId, String posName) {
        interstitialModel = getInterstitialSlot(posId);
        interstitialAd = (InterstitialAd2) interstitialModel.thirdPartAd;
        if (interstitialAd != null) {
            new EventReporter("tsa_ad_show").put("ID", posName).build().send();
            // This must stay in step with the style check in loadInterstitialAd, so the show call
            // matches the way the ad was loaded.
            if (interstitialAd.getType() == 2) {
                interstitialAd.show();
            } else {
                interstitialAd.showFullScreenAD(Utils.getActivity());
            }
        }
    }

    /**
     * Reports a show failure when the slot holds no ad or one already shown. An ad that exists but
     * is no longer valid also gets error 5012 reported first. Only a valid, unshown ad logs
     * tsa_ad_show and plays.
     */
    @Override
    protected void showRewardAd(AdCallback rewardCallback, String posId, String posName) {
        rewardModel = getRewardSlot(posId);
        rewardVideoAd = (RewardVideoAD) rewardModel.thirdPartAd;
        if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
            if (rewardVideoAd.isValid()) {
                new EventReporter("tsa_ad_show").put("ID", posName).build().send();
                rewardVideoAd.showAD();
            } else {
                reportError(5012, "激励视频缓存过期", posName);
                notifyShowFailed(AdConstants.AdSlotType.rewardVideo, posId, posName);
            }
        } else {
            notifyShowFailed(AdConstants.AdSlotType.rewardVideo, posId, posName);
        }

    }

    /**
     * Does nothing without a bid result or when this platform won. Otherwise it removes this
     * position's held bid ad from the map for the given type and sends it the winner's price. The
     * third argument is "1" when the winner is named YLH and "2" for any other name. Because the
     * ad is removed, a later tryBiddingShow for the same position finds nothing to cache. Slot
     * types other than interstitial and reward video are ignored.
     */
    @Override
    public void sendBidLoss(AdConstants.AdSlotType adType, Platform platform) {
        BidResult bidResult = platform.bidResult;
        if (bidResult == null) {
            return;
        }
        if (!bidResult.isWinner()) {
            String winnerAdnId = "2";
            if (platform.bidResult.getWinnerName().equals("YLH")) {
                winnerAdnId = "1";
            }
            if (adType == AdConstants.AdSlotType.interstitial) {
                if (bidInterstitialAds.containsKey(platform.posId)) {
                    UnifiedInterstitialAD interstitialAd = bidInterstitialAds.remove(platform.posId);
                    if (interstitialAd != null) {
                        logBiddingEvent("全屏视频-bidding-sendLoss");
                        interstitialAd.sendLossNotification(platform.bidResult.getWinnerPrice(), 1, winnerAdnId);
                    }
                }
            } else if (adType == AdConstants.AdSlotType.rewardVideo) {
                if (bidRewardAds.containsKey(platform.posId)) {
                    RewardVideoAD rewardVideoAd = bidRewardAds.remove(platform.posId);
                    if (rewardVideoAd != null) {
                        logBiddingEvent("激励视频-bidding-sendLoss");
                        rewardVideoAd.sendLossNotification(platform.bidResult.getWinnerPrice(), 1, winnerAdnId);
                    }
                }
            }
        }

    }

    /**
     * Sends a loss notice with price 0 to every held bid ad of the given type, then empties that
     * map, so each ad gets at most one notice from here. requestAd calls this before each new
     * reward or interstitial load, so bid ads left from the previous round are dropped before new
     * ones arrive. Null entries get no notice but are still cleared.
     */
    @Override
    public void sendWaterfallLoss(AdConstants.AdSlotType adType) {
        switch (adType) {
            //激励视频
            case rewardVideo:
                if (bidRewardAds.size() > 0) {
                    for (Map.Entry<String, RewardVideoAD> item : bidRewardAds.entrySet()) {
                        if (item.getValue() != null) {
                            logBiddingEvent("激励视频-bidding-waterfall-sendLoss");
                            item.getValue().sendLossNotification(0, 1, "2");
                        }
                    }
                    bidRewardAds.clear();
                }
                break;

            //全屏视频
            case interstitial:
                if (bidInterstitialAds.size() > 0) {
                    for (Map.Entry<String, InterstitialAd2> item : bidInterstitialAds.entrySet()) {
                        if (item.getValue() != null) {
                            logBiddingEvent("全屏视频-bidding-waterfall-sendLoss");
                            item.getValue().sendLossNotification(0, 1, "2");
                        }
                    }
                    bidInterstitialAds.clear();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Starts an asynchronous load. The listener captures platform, callback and waterfall. Its
     * requestTime measures load latency for both the success and the error report.
     */
    @Override
    public void loadRewardAd(final Platform platform, final AdLoadCallback adLoadCallback, final int waterfall) {
        final String posId = platform.posId;
        final String posName = platform.posName;
        // uptimeMillis is not moved by wall-clock changes, so the reported durations never go
        // negative.
        final long requestTime = SystemClock.uptimeMillis();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(Utils.getActivity(), posId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                new EventReporter("ad_click_request_time").put("ID", posName).duration(SystemClock.uptimeMillis() - requestTime).build().send();
                // Taking the ad out of pendingAds hands it from the request to the cache or bid
                // map. If the entry is already gone, the callback returns without caching,
                // reporting or calling back.
                RewardVideoAD rewardVideoAd = (RewardVideoAD) pendingAds.remove(posId);
                if (rewardVideoAd == null) return;
                //有竞价数据，延后考虑
                if (platform.basePrice == 2) {
                    platform.biddingPrice = rewardVideoAd.getECPM();
                    platform.originBiddingPrice = rewardVideoAd.getECPM();
                    bidRewardAds.put(posId, rewardVideoAd);

                    new EventReporter("ad_bidding_time").put("ID", platform.posName + "_" + (SystemClock.uptimeMillis() - requestTime)).build().send();
                    new EventReporter("ad_bidding_price").put("ID", platform.posName + "_" + platform.originBiddingPrice).build().send();

                } else {
                    // Waterfall path: caches at platform.biddingPrice as it stands, with none of
                    // the division by 100 that tryBiddingShow applies.
                    cacheRewardAd(posId, rewardVideoAd, waterfall, platform.biddingPrice);
                }
                new EventReporter("tsa_ad_fill").put("ID", posName).build().send();
                // The slot is marked loaded before onLoaded runs, so the caller already sees the
                // updated state. Both paths pass false to onLoaded.
                markLoaded(posId, AdConstants.AdSlotType.rewardVideo);
                if (adLoadCallback != null) {
                    adLoadCallback.onLoaded(platform, false);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                // For reward video, the shown notice and status report come on onADShow, while the
                // shown mark and win notice wait for onADExpose.
                notifyShown(AdConstants.AdSlotType.rewardVideo, posId, posName);
                reportShowStatus(AdConstants.AdSlotType.rewardVideo, posName, shownStatus);
                Utils.postAdEvent(AdEvent.rewardShown);
            }

            @Override
            public void onADExpose() {
                new EventReporter("tsa_ad_expose").put("ID", posName).build().send();
                markShown(posId, AdConstants.AdSlotType.rewardVideo);
                // The win notice is sent only for bidding platforms, to the ad in rewardModel, at
                // the model's price times 100. For example, a price of 13 is sent as 1300.
                if (platform.basePrice == 2) {
                    if (rewardModel != null) {
                        logBiddingEvent("激励视频-bidding-sendWin");
                        ((RewardVideoAD) rewardModel.thirdPartAd).sendWinNotification(rewardModel.price * 100);
                    }
                    // Logs 0 as the price when no model has been fetched yet.
                    new EventReporter("ad_impression_price").put("ID", posName + "_" + (rewardModel == null ? 0 : rewardModel.price)).build().send();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                new EventReporter("tsa_ad_reward_done").put("ID", posName).build().send();
                Utils.postAdEvent(AdEvent.rewardEarned);
            }

            @Override
            public void onADClick() {
                reportClick(AdConstants.AdSlotType.rewardVideo, "tsa_ad_click", posName);
                notifyClicked(posId, AdConstants.AdSlotType.rewardVideo);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                notifyClosed(AdConstants.AdSlotType.rewardVideo, posId, posName);
                Utils.postAdEvent(AdEvent.rewardClosed);
            }

            @Override
            public void onError(AdError adError) {
                // Reports the SDK error and the latency, drops the pending entry and tells the
                // caller the load failed. Nothing is cached and no bid entry is made.
                reportError(adError.getErrorCode(), adError.getErrorMsg(), posName);
                new EventReporter("ad_click_request_time").put("ID", posName).duration(SystemClock.uptimeMillis() - requestTime).build().send();
                if (pendingAds != null && pendingAds.containsKey(posId)) {
                    pendingAds.remove(posId);
                }
                if (adLoadCallback != null) {
                    adLoadCallback.onLoadFailed(platform);
                }
            }
        }, false);

        // Parked before loadAD starts, so even a fast callback finds the ad. A second load for the
        // same posId overwrites the entry.
        pendingAds.put(posId, rewardVideoAD);
        //竞价
        if (platform.basePrice == 2) {
            new EventReporter("ad_bidding_request").put("ID", platform.posName).build().send();
        }
        rewardVideoAD.loadAD();
    }

    /**
     * Follows the same flow as loadRewardAd, but the ad is built with platform.interstitialStyle
     * and the style also picks the load call. The pending, bid-map and cache handling match the
     * reward path.
     */
    @Override
    public void loadInterstitialAd(final Platform platform, final AdLoadCallback adLoadCallback, final int waterfall) {
        final String posId = platform.posId;
        final String posName = platform.posName;
        final long requestTime = SystemClock.uptimeMillis();
        InterstitialAd2 interstitialAd = new InterstitialAd2(platform.interstitialStyle, Utils.getActivity(), posId, new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                new EventReporter("ad_click_request_time").put("ID", posName).duration(SystemClock.uptimeMillis() - requestTime).build().send();
                InterstitialAd2 interstitialAd = (InterstitialAd2) pendingAds.remove(posId);
                if (interstitialAd == null) return;
                // The media listener is attached only once the ad has arrived. Only onVideoError
                // acts, turning a playback error into an error report and a show failure. The
                // other video callbacks are empty.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoError(AdError adError) {
                        reportError(adError.getErrorCode(), adError.getErrorMsg(), posName);
                        notifyShowFailed(AdConstants.AdSlotType.interstitial, posId, posName);
                    }

                    @Override
                    public void onVideoReady(long l) {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }
                });
                //有竞价数据，延后考虑
                if (platform.basePrice == 2) {
                    // Bidding path: the eCPM is stored as both the working and the original bid
                    // price, and the ad is held in bidInterstitialAds until tryBiddingShow or a
                    // loss notice removes it.
                    platform.biddingPrice = interstitialAd.getECPM();
                    platform.originBiddingPrice = interstitialAd.getECPM();
                    bidInterstitialAds.put(posId, interstitialAd);

                    new EventReporter("ad_bidding_time").put("ID", platform.posName + "_" + (SystemClock.uptimeMillis() - requestTime)).build().send();
                    new EventReporter("ad_bidding_price").put("ID", platform.posName + "_" + platform.originBiddingPrice).build().send();

                } else {
                    // Waterfall path: caches at the unconverted platform.biddingPrice.
                    cacheInterstitialAd(posId, interstitialAd, waterfall, platform.biddingPrice);
                }

                new EventReporter("tsa_ad_fill").put("ID", posName).build().send();
                markLoaded(posId, AdConstants.AdSlotType.interstitial);
                if (adLoadCallback != null) {
                    adLoadCallback.onLoaded(platform, false);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Same failure handling as the reward onError: the error and latency are reported,
                // the pending entry is dropped and the caller hears onLoadFailed.
                reportError(adError.getErrorCode(), adError.getErrorMsg(), posName);
                new EventReporter("ad_click_request_time").put("ID", posName).duration(SystemClock.uptimeMillis() - requestTime).build().send();
                pendingAds.remove(posId);
                if (adLoadCallback != null) {
                    adLoadCallback.onLoadFailed(platform);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                // Interstitials do the shown notice, status report, shown mark and shown event all
                // on exposure, where reward video splits them between onADShow and onADExpose.
                notifyShown(AdConstants.AdSlotType.interstitial, posId, posName);
                reportShowStatus(AdConstants.AdSlotType.interstitial, posName, shownStatus);
                markShown(posId, AdConstants.AdSlotType.interstitial);
                Utils.postAdEvent(AdEvent.interstitialShown);
                // For bidding platforms, the win notice goes to the ad in interstitialModel at its
                // price times 100. The impression log uses 0 when no model has been fetched.
                if (platform.basePrice == 2) {
                    if (interstitialModel != null) {
                        logBiddingEvent("全屏视频-bidding-sendWin");
                        ((InterstitialAd2) interstitialModel.thirdPartAd).sendWinNotification(interstitialModel.price * 100);
                    }
                    new EventReporter("ad_impression_price").put("ID", posName + "_" + (interstitialModel != null ? interstitialModel.price : 0)).build().send();

                }
            }

            @Override
            public void onADClicked() {
                // Click reporting and notification mirror the reward flow, tagged with the
                // interstitial slot type.
                reportClick(AdConstants.AdSlotType.interstitial, "tsa_ad_click", posName);
                notifyClicked(posId, AdConstants.AdSlotType.interstitial);
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADLeftApplication() {
            }

            // The listener belongs to the ad loaded here, but close destroys whichever
            // interstitial showInterstitialAd last stored in the field.
            @Override
            public void onADClosed() {
                // the ad being shown, not the one loaded here
                UnifiedInterstitialAD shownAd = AdController.this.interstitialAd;
                if (shownAd != null) {
                    shownAd.destroy();
                }
                notifyClosed(AdConstants.AdSlotType.interstitial, posId, posName);
                Utils.postAdEvent(AdEvent.interstitialClosed);
            }
        });
        // Parked before loading starts, so onADReceive can claim it. A repeat load for the same
        // posId replaces the entry.
        pendingAds.put(posId, interstitialAd);
        //竞价
        if (platform.basePrice == 2) {
            new EventReporter("ad_bidding_request").put("ID", platform.posName).build().send();
        }
        // Style 2 loads with loadAD and every other style with loadFullScreenAD. showInterstitialAd
        // picks show() or showFullScreenAD() by the same type 2 check.
        if (platform.interstitialStyle == 2) {
            interstitialAd.loadAD();
        } else {
            interstitialAd.loadFullScreenAD();
        }

    }

    /**
     * For reward and interstitial, leftover bid ads of that type get a loss notice before the new
     * load. loadPlatformAd receives platform.basePrice as its third argument. Every other slot
     * type, banner and splash included, does nothing here.
     */
    @Override
    public void requestAd(AdConstants.AdSlotType type, Platform platform, AdLoadCallback adLoadCallback) {
        switch (type) {
            case rewardVideo:
                sendWaterfallLoss(AdConstants.AdSlotType.rewardVideo);
                loadPlatformAd(platform, adLoadCallback, platform.basePrice, type);
                break;
            case interstitial:
                sendWaterfallLoss(AdConstants.AdSlotType.interstitial);
                loadPlatformAd(platform, adLoadCallback, platform.basePrice, type);
                break;
            default:
                break;
        }

    }

    /**
     * The first call builds the banner view, puts it in the container, records the request time
     * and starts loading. Later calls reuse the existing view, report a cached show and refresh
     * it. If getBannerView returns null, the container is made visible but left untouched.
     */
    @Override
    public void showBanner(AdCallback bannerCallback, String posId, String posName) {
        this.bannerCallback = bannerCallback;
        bannerClosed = false;
        bannerPosName = posName;
        bannerPosId = posId;
        // Visibility is set before either branch so that a banner hidden earlier with
        // hideBanner(false) becomes visible again.
        mContainer.setVisibility(View.VISIBLE);
        if (bannerView == null) {
            bannerView = (UnifiedBannerView) getBannerView(posId, false);
            if (bannerView != null) {
                mContainer.removeAllViews();
                mContainer.addView(bannerView, bannerLayoutParams());
                bannerRequestTime = SystemClock.uptimeMillis();
                new EventReporter("tsa_ad_request").put("ID", posName).build().send();
                onAdRequest(posId, AdConstants.AdSlotType.banner);
                bannerView.loadAD();
            }
        } else {
            onCachedAdShow(AdConstants.AdSlotType.banner, posId, posName, false);
            refreshBanner(false);
        }
    }

    @Override
    public void showSplash(AdCallback splashCallback, String posId, String posName) {
        // The callback and closed flag are set even when no splash ad is ready, so they always
        // reflect the latest call.
        this.splashCallback = splashCallback;
        splashClosed = false;
        splashAd = (SplashAD) getSplashAd(posId);
        if (splashAd != null) {
            // Removing splashView before adding it keeps repeat calls from failing, because
            // Android's addView throws for a view that already has a parent. removeView does
            // nothing when the view is not attached.
            splashParent.removeView(splashView);
            splashParent.addView(splashView);
            splashAd.showAd(splashView);
        }
    }


    /**
     * Sends close only to the interstitial or reward callback, and only when that callback is set.
     * Other slot types get nothing here.
     */
    @Override
    protected void notifyClosed(AdConstants.AdSlotType type, String position, String posName) {
        if (type == AdConstants.AdSlotType.interstitial) {
            if (interstitialCallback != null) {
                interstitialCallback.onAdClose(position, posName);
            }
        } else if (type == AdConstants.AdSlotType.rewardVideo) {
            if (rewardCallback != null) {
                rewardCallback.onAdClose(position, posName);
            }
        }
    }

    /**
     * With destroy, the banner is released and nulled, so the next showBanner builds and loads a
     * new one. Without it, the view is only hidden and kept for refreshBanner.
     */
    @Override
    public void hideBanner(String position, String posName, boolean destroy) {
        super.hideBanner(position, posName, destroy);
        if (destroy) {
            if (bannerView != null) {
                onBannerDestroy(position, bannerView);
                bannerView.destroy();
                bannerView = null;
            }
            mContainer.removeAllViews();
        } else {
            mContainer.setVisibility(View.GONE);
        }
    }


    /**
     * 尝试竞价展示
     *
     * @param type 广告类型
     */
    @Override
    protected boolean tryBiddingShow(Platform platform, int waterfall, AdConstants.AdSlotType type, AdLoadCallback adLoadCallback) {
        // For a bidding platform whose ad is held, moves it into the cache at biddingPrice divided
        // by 100 and rounded. For example, 1250 gives 13 and 1249 gives 12. It then reports the ad
        // loaded and returns false. In every other case the base class decides.
        if (platform.basePrice == 2) {
            if (type == AdConstants.AdSlotType.rewardVideo && bidRewardAds.containsKey(platform.posId)) {
                String posId = platform.posId;
                RewardVideoAD rewardVideoAd = bidRewardAds.remove(posId);
                cacheRewardAd(posId, rewardVideoAd, waterfall, (int) Math.round(platform.biddingPrice / 100.0));
                adLoadCallback.onLoaded(platform, false);
                return false;
            }
            if (type == AdConstants.AdSlotType.interstitial && bidInterstitialAds.containsKey(platform.posId)) {
                String posId = platform.posId;
                UnifiedInterstitialAD interstitialAd = bidInterstitialAds.remove(posId);
                cacheInterstitialAd(posId, interstitialAd, waterfall, (int) Math.round(platform.biddingPrice / 100.0));
                adLoadCallback.onLoaded(platform, false);
                return false;
            }
        }
        return super.tryBiddingShow(platform, waterfall, type, adLoadCallback);
    }

    final void logBiddingEvent(String msg) {
    }

}
