// Stand-in for the GDT ad SDK (not served by any registry): a show is answered at once on the
// calling thread, presented and then dismissed.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        if (StandInAd.fills(posId)) {
            listener.onADPresent();
            listener.onADDismissed();
        } else {
            listener.onNoAD(new AdError(1, "no ad"));
        }
    }
}
