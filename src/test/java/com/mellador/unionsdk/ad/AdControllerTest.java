package com.mellador.unionsdk.ad;

import static org.junit.Assert.assertEquals;

import com.mellador.unionsdk.ad.AdConstants.AdSlotType;

import org.junit.Test;

import java.util.List;

public class AdControllerTest extends SdkTest {

    @Test
    public void rewardVideoLoadsAndPlays() {
        AdController controller = new AdController();
        controller.init();

        controller.requestAd(AdSlotType.rewardVideo, platform("101", 0, 0), this);
        controller.showAd(AdSlotType.rewardVideo, this, "101", "name101");

        assertEquals(List.of("onLoaded 101", "onAdShow 101", "rewardShown", "rewardEarned", "onAdClose 101",
                "rewardClosed"), calls);
    }
}
