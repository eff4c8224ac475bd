// Stand-in for the GDT ad SDK (not served by any registry): an empty view whose load is
// answered at once on the calling thread.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (StandInAd.fills(posId)) {
            listener.onADReceive();
        } else {
            listener.onNoAD(new AdError(1, "no ad"));
        }
    }

    public void destroy() {
    }
}
