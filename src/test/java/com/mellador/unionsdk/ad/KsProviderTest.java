/*
 * Each test inits KsProvider after SdkTest has started the SDK. It then drives the stubbed ad SDK
 * from load to show for a reward video, an interstitial and a full-screen video. It checks failed
 * loads, empty fills and expired ads through the calls list and the logged events.
 */
package com.mellador.unionsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.mellador.unionsdk.ad.AdConstants.AdSlotType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/**
 * Kuaishou through KsProvider and its six listeners, as an app calls it.
 */
public class KsProviderTest extends SdkTest {

    private final KsProvider provider = new KsProvider();

    @Before
    public void startProvider() {
        config.ks.appId = "ks-app";
        // Runs after SdkTest's @Before, which has already given this config to the SDK.
        provider.init();
    }

    @Test
    public void initUsesTheConfigsAppIdAndSkipsAnEmptyOne() {
        assertEquals("ks-app", KsAdSDK.getAppId());

        config.ks.appId = "";
        provider.init();
        // The stubbed KsAdSDK keeps the last init's config, so the old id means the empty one was
        // skipped.
        assertEquals("ks-app", KsAdSDK.getAppId());
    }

    @Test
    public void rewardVideoLoadsAndPlays() {
        provider.requestAd(AdSlotType.rewardVideo, platform("701", 0, 0), this);
        provider.showAd(AdSlotType.rewardVideo, this, "701", "name701");

        assertEquals(List.of("onLoaded 701", "onAdShow 701", "rewardShown", "rewardEarned", "rewardClosed",
                "onAdClose 701"), calls);
        // Both analytics events carry the posName name701 as their ID.
        assertEquals(1, events("ks_ad_fill {ID=name701}").size());
        assertEquals(1, events("ks_ad_reward_done {ID=name701}").size());
    }

    @Test
    public void interstitialLoadsAndPlays() {
        provider.requestAd(AdSlotType.interstitial, platform("702", 0, 2), this);
        // interstitialStyle 2 makes the slot hold a KsInterstitialAd, while style 1 in the next
        // test holds a KsFullScreenVideoAd.
        assertTrue(provider.getInterstitialSlot("702").thirdPartAd instanceof KsInterstitialAd);
        provider.showAd(AdSlotType.interstitial, this, "702", "name702");

        // Here onAdClose comes before interstitialClosed, the reverse of the order the Klevin
        // provider test expects.
        assertEquals(List.of("onLoaded 702", "onAdShow 702", "interstitialShown", "onAdClose 702",
                "interstitialClosed"), calls);
    }

    @Test
    public void fullScreenVideoLoadsAsTheInterstitialAndPlays() {
        provider.requestAd(AdSlotType.interstitial, platform("703", 0, 1), this);
        assertTrue(provider.getInterstitialSlot("703").thirdPartAd instanceof KsFullScreenVideoAd);
        provider.showAd(AdSlotType.interstitial, this, "703", "name703");

        assertEquals(List.of("onLoaded 703", "onAdShow 703", "interstitialShown", "onAdClose 703",
                "interstitialClosed"), calls);
    }

    @Test
    public void loadErrorsEmptyFillsAndPlayErrorsAreAnswered() {
        provider.requestAd(AdSlotType.rewardVideo, platform("0", 0, 0), this);
        provider.requestAd(AdSlotType.interstitial, platform("0", 0, 2), this);
        provider.requestAd(AdSlotType.interstitial, platform("0", 0, 1), this);
        // Position id 0 makes the stub answer each of the three loads with onError(1, ...), so
        // every style fails.
        assertEquals(List.of("onLoadFailed 0", "onLoadFailed 0", "onLoadFailed 0"), calls);
        assertEquals(3, events("ks_ad_error {ID=name0_1_").size());

        calls.clear();
        // Calls the load listener directly with an empty list, which the stub never produces, and
        // expects onLoadFailed 704.
        new RewardLoadListener(provider, "name704", 0, this, platform("704", 0, 0), "704", 0)
                .onRewardVideoAdLoad(List.of());

        provider.requestAd(AdSlotType.rewardVideo, platform("705", 0, 0), this);
        provider.requestAd(AdSlotType.interstitial, platform("706", 0, 1), this);
        // Thirty minutes equals the stubs' EXPIRE_MS, and isExpired uses >=, so both loaded ads
        // have expired by the time they are shown.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        provider.showAd(AdSlotType.rewardVideo, this, "705", "name705");
        provider.showAd(AdSlotType.interstitial, this, "706", "name706");
        assertEquals(List.of("onLoadFailed 704", "onLoaded 705", "onLoaded 706", "onAdShowFailed 705",
                "onAdShowFailed 706"), calls);
        // The 2 in each ID comes from the stubs' onVideoPlayError(2, 0).
        assertEquals(List.of("ks_ad_error {ID=name705_2_0==}", "ks_ad_error {ID=name706_2_0==}"),
                events("ks_ad_error {ID=name70"));
    }
}
