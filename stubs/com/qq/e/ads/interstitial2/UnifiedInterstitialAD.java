// Stand-in for the GDT ad SDK (not served by any registry): answers at once on the calling
// thread; a show plays exposed and closed, or a video error once the ad has expired.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD extends StandInAd {

    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAD() {
        receive("loadAD");
    }

    public void loadFullScreenAD() {
        receive("loadFullScreenAD");
    }

    private void receive(String call) {
        if (load(call)) {
            listener.onADReceive();
        } else {
            listener.onNoAD(new AdError(1, "no ad"));
        }
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void show() {
        play("show");
    }

    public void showFullScreenAD(Activity activity) {
        play("showFullScreenAD");
    }

    private void play(String call) {
        calls.add(call);
        if (!isValid()) {
            mediaListener.onVideoError(new AdError(2, "video expired"));
            return;
        }
        listener.onADExposure();
        listener.onADClosed();
    }

    public void destroy() {
        calls.add("destroy");
    }
}
