/*
 * Relays events from a shown reward video into the provider's rewardVideo bookkeeping, using the
 * provider, slotId and adId of the RewardLoadListener that attached it. The start of playback is
 * treated as the show and page dismissal as the close. Reward verification sends its own event and
 * posts rewardEarned, separately from the show and the close.
 */
package com.mellador.unionsdk.ad;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.event.EventReporter;

class RewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {

    final RewardLoadListener loadListener;

    RewardInteractionListener(RewardLoadListener listener) {
        this.loadListener = listener;
    }

    public void onRewardVerify() {
        new EventReporter("ks_ad_reward_done").put("ID", loadListener.adId).build().send();
        // Only this final verification grants the reward, since onRewardStepVerify does nothing.
        Utils.postAdEvent(AdEvent.rewardEarned);
    }

    public void onAdClicked() {
        loadListener.provider.reportClick(AdSlotType.rewardVideo, "ks_ad_click", loadListener.adId);
        loadListener.provider.notifyClicked(loadListener.slotId, AdSlotType.rewardVideo);
    }

    public void onPageDismiss() {
        // The closed event is posted before listeners are notified, whereas onVideoPlayStart
        // notifies first and posts last.
        Utils.postAdEvent(AdEvent.rewardClosed);
        loadListener.provider.notifyClosed(AdSlotType.rewardVideo, loadListener.slotId, loadListener.adId);
    }

    public void onVideoPlayError(int code, int extra) {
        loadListener.provider.reportError(code, extra + "==", loadListener.adId);
        loadListener.provider.notifyShowFailed(AdSlotType.rewardVideo, loadListener.slotId, loadListener.adId);
    }

    public void onVideoPlayEnd() {}
    public void onVideoSkipToEnd(long paramLong) {}
    public void onVideoPlayStart() {
        loadListener.provider.reportShowStatus(AdSlotType.rewardVideo, loadListener.adId, loadListener.provider.shownStatus);
        loadListener.provider.markShown(loadListener.slotId, AdSlotType.rewardVideo);
        loadListener.provider.notifyShown(AdSlotType.rewardVideo, loadListener.slotId, loadListener.adId);
        Utils.postAdEvent(AdEvent.rewardShown);
    }

    public void onRewardStepVerify(int paramInt1, int paramInt2) {}
}
