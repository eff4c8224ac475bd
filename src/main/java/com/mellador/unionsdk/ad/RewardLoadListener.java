/*
 * Turns the result of a reward video load request into cached state that the provider can show
 * later. Success and failure both send the latency since requestTime first. A non-empty list marks
 * the slot loaded, attaches a RewardInteractionListener that reads this object's fields, and
 * caches the first ad under slotId with its index and bid price before onLoaded. Errors call
 * onLoadFailed.
 */
package com.mellador.unionsdk.ad;

import android.os.SystemClock;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.i.AdLoadCallback;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.event.EventReporter;

import java.util.List;

class RewardLoadListener implements KsLoadManager.RewardVideoAdListener {

    final KsProvider provider;
    final String adId;
    final long requestTime;
    final AdLoadCallback callback;
    final Platform platform;
    final String slotId;
    /**
     * index is only passed on to cacheRewardAd, together with platform.biddingPrice.
     */
    final int index;

    RewardLoadListener(KsProvider provider, String adId, long requestTime, AdLoadCallback callback, Platform platform, String slotId, int index) {
        this.provider = provider;
        this.adId = adId;
        this.requestTime = requestTime;
        this.callback = callback;
        this.platform = platform;
        this.slotId = slotId;
        this.index = index;
    }

    @Override
    public void onError(int code, String message) {
        new EventReporter("ad_click_request_time").put("ID", adId)
                .duration(SystemClock.uptimeMillis() - requestTime).build().send();
        provider.reportError(code, message, adId);

        if (callback != null) {
            callback.onLoadFailed(platform);
        }
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        // The latency is sent before the list is checked, so an empty result still records how
        // long the request took.
        new EventReporter("ad_click_request_time").put("ID", adId)
                .duration(SystemClock.uptimeMillis() - requestTime).build().send();

        // A null or empty list means no fill: the caller is told the load failed.
        if (adList != null && adList.size() > 0) {
            new EventReporter("ks_ad_fill").put("ID", adId).build().send();
            provider.markLoaded(slotId, AdSlotType.rewardVideo);
            KsRewardVideoAd ad = adList.get(0);
            // The listener is attached before caching, so the cached ad already reports its
            // playback events through this listener's provider.
            ad.setRewardAdInteractionListener(new RewardInteractionListener(this));

            provider.cacheRewardAd(slotId, ad, index, platform.biddingPrice);
            if (callback != null) {
                callback.onLoaded(platform, false);
            }
        } else if (callback != null) {
            callback.onLoadFailed(platform);
        }
    }

    /**
     * This result callback does nothing, because ads are taken only from onRewardVideoAdLoad.
     */
    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {}
}
