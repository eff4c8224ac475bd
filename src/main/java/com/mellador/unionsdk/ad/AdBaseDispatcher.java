/*
 * Base class for the ad network providers. A request first checks that the provider supports the
 * slot type. tryBiddingShow then decides whether a load is still needed, and reward or
 * interstitial loads go to the subclass. Subclasses store the network's ad with cacheRewardAd or
 * cacheInterstitialAd and flag it with markLoaded. showAd shows only a slot in the loaded state
 * and otherwise reports a failed show. The callback given to showAd is kept per slot type and
 * reused by the notify methods, so events for a type reach whoever last asked to show that type.
 */
package com.mellador.unionsdk.ad;

import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.i.AdCallback;
import com.mellador.unionsdk.i.AdLoadCallback;
import com.mellador.unionsdk.model.AdModel;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.event.EventReporter;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every ad network provider: keeps the loaded ads per slot type and slot id, passes load
 * requests and shows to the provider, and tells the app's callbacks what happened.
 */
public abstract class AdBaseDispatcher {

    /**
     * Keys returned by getPlatformKey(). They begin every status and error event name, as in
     * "tsa_ad_status" or "ks_ad_error".
     */
    public static final String PLATFORM_TSA = "tsa";
    public static final String PLATFORM_KLEIN = "klein";
    public static final String PLATFORM_KS = "ks";

    /**
     * Values of AdModel.state. markLoaded sets loadedStatus and markShown sets shownStatus. showAd
     * shows only a slot whose state equals loadedStatus, so an ad already marked shown fails a
     * second show.
     */
    protected final String loadedStatus = "loaded";
    protected final String shownStatus = "shown";

    /**
     * Ads whose load has started, by position id, until the network answers.
     */
    protected final Map<String, Object> pendingAds = new HashMap<>();

    /**
     * The last callback passed to showAd for each slot type. Each stays null until showAd is first
     * called for that type, and until then the notify methods tell nobody.
     */
    protected AdCallback rewardCallback;
    protected AdCallback interstitialCallback;
    protected AdCallback bannerCallback;

    /**
     * The AdModel of each slot id, per slot type. getSlot creates entries on first lookup, and
     * nothing here removes them.
     */
    private final Map<AdSlotType, Map<String, AdModel>> slots = new EnumMap<>(AdSlotType.class);

    public abstract void init();

    protected abstract String getPlatformKey();

    protected abstract void loadRewardAd(Platform platform, AdLoadCallback callback, int index);

    protected abstract void loadInterstitialAd(Platform platform, AdLoadCallback callback, int index);

    protected abstract void showRewardAd(AdCallback callback, String slotId, String adId);

    protected abstract void showInterstitialAd(AdCallback callback, String slotId, String adId);

    /**
     * Defaults to every slot type. requestAd fails any type that a subclass leaves out of this
     * array.
     */
    protected AdSlotType[] getSupportedSlotTypes() {
        return AdSlotType.values();
    }

    /**
     * Hooks for other formats that do nothing unless overridden. loadPlatformAd never calls them.
     */
    protected void loadExpressAd(Platform platform, float size, float size2, AdLoadCallback callback, int index) {
    }

    protected void loadSplashAd(Platform platform, AdLoadCallback callback, int index) {
    }

    protected void loadNativeAd(Platform platform, AdLoadCallback callback, int index) {
    }

    public void bindCallback(String callbackId, String callbackName) {
    }

    public void requestAd(AdSlotType type, Platform platform, AdLoadCallback callback) {
        // For an unsupported type, the load fails at once through onLoadFailed and no load starts.
        // A null callback just drops that failure.
        if (!Arrays.asList(getSupportedSlotTypes()).contains(type)) {
            if (callback != null) {
                callback.onLoadFailed(platform);
            }
            return;
        }
        // The platform's basePrice is passed as the index, and tryBiddingShow receives it as
        // waterfall.
        loadPlatformAd(platform, callback, platform.basePrice, type);
    }

    /**
     * Loads an ad for the platform, unless tryBiddingShow settles it with an ad already held.
     */
    public void loadPlatformAd(Platform platform, AdLoadCallback callback, int index, AdSlotType type) {
        if (!tryBiddingShow(platform, index, type, callback)) {
            return;
        }
        // Only reward video and interstitial start a load here. A banner type that passes the
        // check in requestAd starts nothing.
        if (type == AdSlotType.rewardVideo) {
            loadRewardAd(platform, callback, index);
        } else if (type == AdSlotType.interstitial) {
            loadInterstitialAd(platform, callback, index);
        }
    }

    /**
     * Answers true when the ad still has to be loaded.
     */
    protected boolean tryBiddingShow(Platform platform, int waterfall, AdSlotType type, AdLoadCallback adLoadCallback) {
        // The default always asks for a load.
        return true;
    }

    /**
     * No-ops here, so the base sends no loss notices.
     */
    public void sendBidLoss(AdSlotType adType, Platform platform) {
    }

    public void sendWaterfallLoss(AdSlotType adType) {
    }

    /**
     * Shows the ad loaded in the slot, or tells the callback the show failed when the slot holds no
     * loaded ad that is not yet shown.
     */
    public void showAd(AdSlotType type, AdCallback callback, String slotId, String adId) {
        // The callback is stored before the slot is checked, so a failed show is reported to this
        // same callback.
        if (type == AdSlotType.rewardVideo) {
            rewardCallback = callback;
        } else if (type == AdSlotType.interstitial) {
            interstitialCallback = callback;
        } else {
            bannerCallback = callback;
        }
        // For an unknown slot id, getSlot creates an empty AdModel whose null ad takes the failure
        // branch. For example, showAd on slot "103" that was never requested yields
        // onAdShowFailed.
        AdModel slot = getSlot(type, slotId);
        if (slot.thirdPartAd == null || !loadedStatus.equals(slot.state)) {
            notifyShowFailed(type, slotId, adId);
        } else if (type == AdSlotType.rewardVideo) {
            showRewardAd(callback, slotId, adId);
        } else {
            // Every type other than reward video reaches showInterstitialAd here, a banner
            // included.
            showInterstitialAd(callback, slotId, adId);
        }
    }

    private AdModel getSlot(AdSlotType type, String slotId) {
        // computeIfAbsent at both levels means the lookup never returns null and always hands back
        // the stored AdModel.
        return slots.computeIfAbsent(type, t -> new HashMap<>()).computeIfAbsent(slotId, id -> new AdModel());
    }

    protected AdModel getRewardSlot(String slotId) {
        return getSlot(AdSlotType.rewardVideo, slotId);
    }

    protected AdModel getInterstitialSlot(String slotId) {
        return getSlot(AdSlotType.interstitial, slotId);
    }

    protected void cacheRewardAd(String slotId, Object ad, int index, int price) {
        cache(getRewardSlot(slotId), ad, index, price);
    }

    protected void cacheInterstitialAd(String slotId, Object ad, int index, int price) {
        cache(getInterstitialSlot(slotId), ad, index, price);
    }

    /**
     * Fills only the ad, index and price. state keeps its old value until markLoaded or markShown
     * changes it.
     */
    private void cache(AdModel slot, Object ad, int index, int price) {
        slot.thirdPartAd = ad;
        slot.index = index;
        slot.price = price;
    }

    protected void markLoaded(String slotId, AdSlotType type) {
        getSlot(type, slotId).state = loadedStatus;
    }

    protected void markShown(String slotId, AdSlotType type) {
        getSlot(type, slotId).state = shownStatus;
    }

    private AdCallback getCallback(AdSlotType type) {
        if (type == AdSlotType.rewardVideo) {
            return rewardCallback;
        }
        // Banner and any other unmatched type fall to bannerCallback.
        return type == AdSlotType.interstitial ? interstitialCallback : bannerCallback;
    }

    protected void notifyShown(AdSlotType type, String slotId, String adId) {
        AdCallback callback = getCallback(type);
        if (callback != null) {
            callback.onAdShow(slotId, adId);
        }
    }

    protected void notifyClicked(String slotId, AdSlotType type) {
        AdCallback callback = getCallback(type);
        if (callback != null) {
            callback.onAdClick(slotId);
        }
    }

    protected void notifyShowFailed(AdSlotType type, String slotId, String adId) {
        AdCallback callback = getCallback(type);
        if (callback != null) {
            callback.onAdShowFailed(slotId, adId);
        }
    }

    protected void notifyClosed(AdSlotType type, String slotId, String adId) {
        AdCallback callback = getCallback(type);
        if (callback != null) {
            callback.onAdClose(slotId, adId);
        }
    }

    protected void reportLoadStatus(String adId, String status) {
        // The ID joins the ad id and the status, so ad id "name101" with status "loaded" gives
        // "name101_loaded".
        new EventReporter(getPlatformKey() + "_ad_status").put("ID", adId + "_" + status).build().send();
    }

    protected void reportShowStatus(AdSlotType type, String adId, String status) {
        new EventReporter(getPlatformKey() + "_ad_status").put("ID", type + "_" + adId + "_" + status).build().send();
    }

    protected void reportClick(AdSlotType type, String event, String adId) {
        new EventReporter(event).put("ID", adId).put("type", type.name()).build().send();
    }

    public void reportError(int errorCode, String message, String slotId) {
        // The ID joins slot, code and message with underscores, so slot "name102" with code 5012
        // begins "name102_5012_".
        new EventReporter(getPlatformKey() + "_ad_error").put("ID", slotId + "_" + errorCode + "_" + message)
                .build().send();
    }
}
