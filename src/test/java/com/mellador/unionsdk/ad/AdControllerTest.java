/*
 * Drives AdController through requestAd and showAd, with the test itself as both load and show
 * callback. It covers reward video and interstitial loading, playing and failing. Assertions read
 * two records: the inherited calls list, holding entries such as "onLoaded 101" and "rewardShown",
 * and the calls list of the ad cached in a slot, fetched by adCalls. Expiry is reached by
 * advancing ShadowSystemClock by StandInAd.EXPIRE_MS after a load.
 */
package com.mellador.unionsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.qq.e.comm.StandInAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/**
 * GDT reward video and interstitial through AdController, as an app calls them.
 */
public class AdControllerTest extends SdkTest {

    private AdController controller;

    @Before
    public void startController() {
        controller = new AdController();
        controller.init();
    }

    /**
     * The cast fails with ClassCastException if the slot holds another kind of ad, and .calls
     * throws NullPointerException if the slot is empty.
     */
    private List<String> adCalls(AdSlotType type, String slotId) {
        Object ad = (type == AdSlotType.rewardVideo ? controller.getRewardSlot(slotId)
                : controller.getInterstitialSlot(slotId)).thirdPartAd;
        return ((StandInAd) ad).calls;
    }

    @Test
    public void rewardVideoLoadsAndPlays() {
        controller.requestAd(AdSlotType.rewardVideo, platform("101", 0, 0), this);
        // One showAd runs the play through to close, so a single list holds load, show, reward and
        // close in order.
        controller.showAd(AdSlotType.rewardVideo, this, "101", "name101");

        assertEquals(List.of("onLoaded 101", "onAdShow 101", "rewardShown", "rewardEarned", "onAdClose 101",
                "rewardClosed"), calls);
    }

    @Test
    public void rewardVideoShowFailsWhenShownExpiredOrNeverLoaded() {
        controller.requestAd(AdSlotType.rewardVideo, platform("101", 0, 0), this);
        controller.showAd(AdSlotType.rewardVideo, this, "101", "name101");
        // After one full play the slot is no longer loaded, so the second show fails and the ad
        // records no second showAD.
        calls.clear();
        controller.showAd(AdSlotType.rewardVideo, this, "101", "name101");
        assertEquals(List.of("onAdShowFailed 101"), calls);
        assertEquals(List.of("loadAD", "showAD"), adCalls(AdSlotType.rewardVideo, "101"));

        controller.requestAd(AdSlotType.rewardVideo, platform("102", 0, 0), this);
        // Advancing past expiry after the load makes the show fail and emits one error event whose
        // ID begins "name102_5012_".
        ShadowSystemClock.advanceBy(Duration.ofMillis(StandInAd.EXPIRE_MS));
        calls.clear();
        controller.showAd(AdSlotType.rewardVideo, this, "102", "name102");
        assertEquals(List.of("onAdShowFailed 102"), calls);
        assertEquals(1, events("tsa_ad_error {ID=name102_5012_").size());

        calls.clear();
        // Slot 103 was never requested, so showAd meets an empty slot.
        controller.showAd(AdSlotType.rewardVideo, this, "103", "name103");
        assertEquals(List.of("onAdShowFailed 103"), calls);
    }

    @Test
    public void loadErrorsAreReportedAndFail() {
        // An empty position id and "0" each end in onLoadFailed with that id and two error events,
        // and leave pendingAds empty.
        controller.requestAd(AdSlotType.rewardVideo, platform("", 0, 0), this);
        controller.requestAd(AdSlotType.interstitial, platform("0", 0, 2), this);

        assertEquals(List.of("onLoadFailed ", "onLoadFailed 0"), calls);
        assertEquals(2, events("tsa_ad_error").size());
        assertTrue(controller.pendingAds.isEmpty());
    }

    @Test
    public void interstitialLoadsAndShowsTheWayItsStyleSays() {
        controller.requestAd(AdSlotType.interstitial, platform("201", 0, 2), this);
        controller.showAd(AdSlotType.interstitial, this, "201", "name201");

        assertEquals(List.of("onLoaded 201", "onAdShow 201", "interstitialShown", "onAdClose 201",
                "interstitialClosed"), calls);
        // The last platform argument picks the path: 2 gives loadAD and show, 1 gives
        // loadFullScreenAD and showFullScreenAD. destroy follows the show in both.
        assertEquals(List.of("loadAD", "show", "destroy"), adCalls(AdSlotType.interstitial, "201"));

        controller.requestAd(AdSlotType.interstitial, platform("202", 0, 1), this);
        controller.showAd(AdSlotType.interstitial, this, "202", "name202");
        assertEquals(List.of("loadFullScreenAD", "showFullScreenAD", "destroy"),
                adCalls(AdSlotType.interstitial, "202"));
    }

    @Test
    public void interstitialVideoErrorFailsTheShow() {
        controller.requestAd(AdSlotType.interstitial, platform("201", 0, 2), this);
        // For an interstitial, expiry shows up after onLoaded, as a failed show plus an error
        // event whose ID begins "name201_2_".
        ShadowSystemClock.advanceBy(Duration.ofMillis(StandInAd.EXPIRE_MS));
        controller.showAd(AdSlotType.interstitial, this, "201", "name201");

        assertEquals(List.of("onLoaded 201", "onAdShowFailed 201"), calls);
        assertEquals(1, events("tsa_ad_error {ID=name201_2_").size());
    }
}
