package com.mellador.unionsdk.utils;

/**
 * Posted on EventBus while an ad plays.
 */
public enum AdEvent {
    /**
     * These are posted through Utils.postAdEvent to the default EventBus.
     */
    rewardShown, rewardEarned, rewardClosed, interstitialShown, interstitialClosed
}
