// Stand-in for the GDT ad SDK (not served by any registry): answers at once on the calling
// thread; a show plays shown, exposed, rewarded and closed.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD extends StandInAd {

    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        super(posId);
        this.listener = listener;
    }

    public void loadAD() {
        if (load("loadAD")) {
            listener.onADLoad();
        } else {
            listener.onError(new AdError(1, "no ad"));
        }
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        calls.add("showAD");
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward(new HashMap<>());
        listener.onADClose();
    }
}
