package com.mellador.unionsdk.ad.wrapper;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

/**
 * A UnifiedInterstitialAD that remembers the style it was made for, so it is shown the way it was
 * loaded.
 */
public class InterstitialAd2 extends UnifiedInterstitialAD {

    /**
     * The type is final, so another style needs another ad object made for it.
     */
    private final int type;

    public InterstitialAd2(int type, Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(activity, posId, listener);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
