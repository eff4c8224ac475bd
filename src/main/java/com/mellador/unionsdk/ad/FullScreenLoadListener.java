/*
 * Receives the outcome of a full-screen video load request and turns it into slot state for the
 * provider. Both outcomes first send the request latency. On success the first ad is marked
 * loaded, given a FullScreenInteractionListener that points back to this object, and cached under
 * slotId with the bid price, and then the AdLoadCallback, if any, hears onLoaded. An error reaches
 * onLoadFailed.
 */
package com.mellador.unionsdk.ad;

import android.os.SystemClock;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.i.AdLoadCallback;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.event.EventReporter;

import java.util.List;

/**
 * The fields are kept so that the interaction listener created here can read provider, adId and
 * slotId when playback events arrive later.
 */
class FullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener {

    final KsProvider provider;
    final String adId;
    final long requestTime;
    final AdLoadCallback callback;
    final Platform platform;
    final String slotId;
    final int index;

    FullScreenLoadListener(KsProvider provider, String adId, long requestTime, AdLoadCallback callback, Platform platform, String slotId, int index) {
        this.provider = provider;
        this.adId = adId;
        this.requestTime = requestTime;
        this.callback = callback;
        this.platform = platform;
        this.slotId = slotId;
        this.index = index;
    }

    public void onError(int code, String message) {
        // Latency is uptime now minus requestTime, so a request made at 1000 ms that fails at 1450
        // ms is reported with duration 450.
        new EventReporter("ad_click_request_time").put("ID", adId)
                .duration(SystemClock.uptimeMillis() - requestTime).build().send();
        provider.reportError(code, message, adId);
        if (callback != null) {
            callback.onLoadFailed(platform);
        }
    }

    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {}

    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> fullScreenVideoAds) {
        new EventReporter("ad_click_request_time").put("ID", adId)
                .duration(SystemClock.uptimeMillis() - requestTime).build().send();

        // With a null or empty list the caller is told the load failed.
        if (fullScreenVideoAds != null && fullScreenVideoAds.size() > 0) {
            new EventReporter("ks_ad_fill").put("ID", adId).build().send();
            provider.markLoaded(slotId, AdSlotType.interstitial);
            // Only the first ad is used, and any further ads in the list are ignored.
            KsFullScreenVideoAd ad = fullScreenVideoAds.get(0);
            ad.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));
            provider.cacheInterstitialAd(slotId, ad, index, platform.biddingPrice);
            if (callback != null) {
                callback.onLoaded(platform, false);
            }
        } else if (callback != null) {
            callback.onLoadFailed(platform);
        }
    }
}
