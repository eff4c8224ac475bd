package com.mellador.unionsdk.i;

/**
 * Told what happens to an ad after the app asked to show it.
 */
public interface AdCallback {

    void onAdShow(String slotId, String adId);

    /**
     * A click carries only the slot id, with no ad id.
     */
    void onAdClick(String slotId);

    void onAdShowFailed(String slotId, String adId);

    void onAdClose(String slotId, String adId);
}
