/*
 * Handles the result of an interstitial load request and prepares the ad for showing. Each outcome
 * sends the elapsed load time first. A non-empty result marks the slot loaded, attaches an
 * InterstitialInteractionListener bound to this object, caches the first ad with its index and bid
 * price, and then calls onLoaded. An error calls onLoadFailed, and a null callback is skipped.
 */
package com.mellador.unionsdk.ad;

import android.os.SystemClock;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.i.AdLoadCallback;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.event.EventReporter;

import java.util.List;

class InterstitialLoadListener implements KsLoadManager.InterstitialAdListener {

    final KsProvider provider;
    final String adId;
    final long requestTime;
    final AdLoadCallback callback;
    final Platform platform;
    final String slotId;
    final int index;

    InterstitialLoadListener(KsProvider provider, String adId, long requestTime, AdLoadCallback callback, Platform platform, String slotId, int index) {
        this.provider = provider;
        this.adId = adId;
        this.requestTime = requestTime;
        this.callback = callback;
        this.platform = platform;
        this.slotId = slotId;
        this.index = index;
    }

    public void onError(int code, String message) {
        // requestTime and the uptime read here come from the same clock, which excludes deep
        // sleep, so the difference is the request's duration in milliseconds.
        new EventReporter("ad_click_request_time").put("ID", adId)
                .duration(SystemClock.uptimeMillis() - requestTime).build().send();
        provider.reportError(code, message, adId);
        if (callback != null) {
            callback.onLoadFailed(platform);
        }
    }

    public void onRequestResult(int i) {}

    public void onInterstitialAdLoad(List<KsInterstitialAd> ksInterstitialAds) {
        new EventReporter("ad_click_request_time").put("ID", adId)
                .duration(SystemClock.uptimeMillis() - requestTime).build().send();

        // An empty or null list reports latency, then tells the caller the load failed.
        if (ksInterstitialAds != null && ksInterstitialAds.size() > 0) {
            new EventReporter("ks_ad_fill").put("ID", adId).build().send();
            provider.markLoaded(slotId, AdSlotType.interstitial);
            KsInterstitialAd ad = ksInterstitialAds.get(0);
            // The listener is attached before caching, so whoever takes the ad from the cache gets
            // one already wired to report its show, click and close.
            ad.setAdInteractionListener(new InterstitialInteractionListener(this));

            provider.cacheInterstitialAd(slotId, ad, index, platform.biddingPrice);
            if (callback != null) {
                callback.onLoaded(platform, false);
            }
        } else if (callback != null) {
            callback.onLoadFailed(platform);
        }
    }
}
