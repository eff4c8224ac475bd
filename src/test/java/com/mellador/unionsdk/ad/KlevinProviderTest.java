/*
 * Each test inits KlevinProvider after SdkTest has started the SDK, drives loads and shows through
 * the stubbed ad SDK, and checks the ordered calls list and the logged analytics events that
 * SdkTest collects.
 */
package com.mellador.unionsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.tencent.klevin.KlevinManager;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * Klevin through KlevinProvider, as an app calls it.
 */
public class KlevinProviderTest extends SdkTest {

    private final KlevinProvider provider = new KlevinProvider();

    @Before
    public void startProvider() {
        config.klein.appId = "klevin-app";
        // JUnit runs SdkTest's @Before first, so the SDK is already started with this config when
        // the app id is set and the provider inits.
        provider.init();
    }

    @Test
    public void initUsesTheConfigsAppIdAndSkipsAnEmptyOne() {
        assertEquals("klevin-app", KlevinManager.getAppId());

        config.klein.appId = "";
        // The stubbed KlevinManager keeps only the config of its last init, so the old id staying
        // shows that the empty one never reached it.
        provider.init();
        assertEquals("klevin-app", KlevinManager.getAppId());
    }

    @Test
    public void rewardVideoLoadsAndPlays() {
        provider.requestAd(AdSlotType.rewardVideo, platform("601", 0, 0), this);
        provider.showAd(AdSlotType.rewardVideo, this, "601", "name601");

        // With EventBus's default posting thread mode, the AdEvents fall between the callbacks in
        // the order the stub fires them.
        assertEquals(List.of("onLoaded 601", "onAdShow 601", "rewardShown", "rewardEarned", "rewardClosed",
                "onAdClose 601"), calls);
        assertEquals(1, events("klein_ad_reward_done {ID=name601}").size());
    }

    @Test
    public void interstitialLoadsAndPlays() {
        provider.requestAd(AdSlotType.interstitial, platform("602", 0, 2), this);
        provider.showAd(AdSlotType.interstitial, this, "602", "name602");

        assertEquals(List.of("onLoaded 602", "onAdShow 602", "interstitialShown", "interstitialClosed",
                "onAdClose 602"), calls);
    }

    @Test
    public void badRequestsAndErrorsAreAnswered() {
        // An unparsable id answers onLoadFailed for a reward video but throws for an interstitial,
        // so only one onLoadFailed abc is expected below.
        provider.requestAd(AdSlotType.rewardVideo, platform("abc", 0, 0), this);
        assertThrows(NumberFormatException.class,
                () -> provider.requestAd(AdSlotType.interstitial, platform("abc", 0, 2), this));

        provider.requestAd(AdSlotType.interstitial, platform("0", 0, 2), this);
        provider.requestAd(AdSlotType.banner, platform("603", 0, 0), this);
        provider.showAd(AdSlotType.rewardVideo, this, "604", "name604");
        assertEquals(List.of("onLoadFailed abc", "onLoadFailed 0", "onLoadFailed 603", "onAdShowFailed 604"),
                calls);
        // The ID starts with the posName name0 and code 1 from the stub's load error.
        assertEquals(1, events("klein_ad_error {ID=name0_1_").size());

        // Joins id, code and message with underscores: a1, 3 and x give a1_3_x.
        provider.reportError(3, "x", "a1");
        assertEquals(List.of("klein_ad_error {ID=a1_3_x}"), events("klein_ad_error {ID=a1"));
    }
}
