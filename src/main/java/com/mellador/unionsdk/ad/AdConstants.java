/*
 * Holds the slot types that requests and shows are routed by.
 */
package com.mellador.unionsdk.ad;

public final class AdConstants {

    public enum AdSlotType {
        rewardVideo, interstitial, banner
    }

    private AdConstants() {
    }
}
