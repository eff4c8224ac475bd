package com.mellador.unionsdk.model;

import com.mellador.unionsdk.ad.BidResult;

/**
 * One network's ad position, with its bidding settings and, once a round is settled, its result.
 */
public class Platform {

    public String posId;
    public String posName;
    /**
     * 2 marks a position whose ads take part in price bidding.
     */
    public int basePrice;
    public int biddingPrice;
    public int originBiddingPrice;
    /**
     * 2 loads a half screen interstitial, any other value a full screen one.
     */
    public int interstitialStyle;
    /**
     * This stays null until the caller sets it after a round. sendBidLoss reads it.
     */
    public BidResult bidResult;
}
