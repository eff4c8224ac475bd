/*
 * Walks a price bidding round on AdController in caller order. requestAd on a bidding platform
 * holds the ad and records its price. loadPlatformAd with index 1 caches the held ad, showAd then
 * shows it, and sendBidLoss sends loss notices. setECPM(1550) gives the price the test expects in
 * biddingPrice and originBiddingPrice. Each ad's calls list records the notices it received.
 */
package com.mellador.unionsdk.ad;

import static org.junit.Assert.assertEquals;

import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.model.Platform;
import com.qq.e.comm.StandInAd;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * A GDT price bidding round through AdController's public calls, in the order a caller makes them.
 */
public class BiddingTest extends SdkTest {

    private AdController controller;

    @Before
    public void startController() {
        controller = new AdController();
        controller.init();
        StandInAd.setECPM(1550);
    }

    @Test
    public void heldBidIsSettledShownAndToldItWon() {
        for (AdSlotType type : List.of(AdSlotType.rewardVideo, AdSlotType.interstitial)) {
            Platform platform = platform("301", 2, 2);
            controller.requestAd(type, platform, this);
            StandInAd ad = StandInAd.last;
            // The bid is held, not cached: both prices read 1550, and a show right after fails.
            assertEquals(1550, platform.biddingPrice);
            assertEquals(1550, platform.originBiddingPrice);
            controller.showAd(type, this, "301", "name301");
            assertEquals("a held bid is not cached", "onAdShowFailed 301", calls.get(calls.size() - 1));

            // With index 1 the held ad is cached and the slot price reads 16. The next show gives
            // the ad "win 1600" as its third call.
            controller.loadPlatformAd(platform, this, 1, type);
            assertEquals(16, (type == AdSlotType.rewardVideo ? controller.getRewardSlot("301")
                    : controller.getInterstitialSlot("301")).price);
            controller.showAd(type, this, "301", "name301");
            assertEquals("win 1600", ad.calls.get(2));
        }
        assertEquals(List.of("onLoaded 301", "onAdShowFailed 301", "onLoaded 301", "onAdShow 301"),
                calls.subList(0, 4));
    }

    @Test
    public void lossNoticesFollowTheRules() {
        Platform platform = platform("301", 2, 2);
        controller.requestAd(AdSlotType.rewardVideo, platform, this);
        StandInAd first = StandInAd.last;
        // A second request on the same platform gives the first held ad the notice "loss 0 1 2".
        controller.requestAd(AdSlotType.rewardVideo, platform, this);
        StandInAd second = StandInAd.last;
        assertEquals(List.of("loadAD", "loss 0 1 2"), first.calls);

        platform.bidResult = new BidResult(true, "YLH", 2000);
        // With a winning bidResult, sendBidLoss sends the held ad nothing.
        controller.sendBidLoss(AdSlotType.rewardVideo, platform);
        assertEquals("a winner is sent nothing", List.of("loadAD"), second.calls);

        platform.bidResult = new BidResult(false, "YLH", 2000);
        // A losing result sends "loss 2000 1 1" with the winner's price, and the following
        // requestAd sends that ad nothing more.
        controller.sendBidLoss(AdSlotType.rewardVideo, platform);
        controller.requestAd(AdSlotType.rewardVideo, platform, this);
        assertEquals("dropped after its loss", List.of("loadAD", "loss 2000 1 1"), second.calls);

        controller.requestAd(AdSlotType.interstitial, platform, this);
        StandInAd interstitial = StandInAd.last;
        platform.bidResult = new BidResult(false, "other", 1800);
        // An interstitial losing to "other" at 1800 gets "loss 1800 1 2", with a last number
        // unlike the "YLH" case.
        controller.sendBidLoss(AdSlotType.interstitial, platform);
        assertEquals(List.of("loadAD", "loss 1800 1 2"), interstitial.calls);
    }
}
