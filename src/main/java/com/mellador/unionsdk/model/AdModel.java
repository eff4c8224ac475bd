package com.mellador.unionsdk.model;

/**
 * One ad slot: the network's ad cached in it, its waterfall index and price, and whether it is
 * loaded or shown.
 */
public class AdModel {

    public Object thirdPartAd;
    public int index;
    public int price;
    /**
     * The state is null until markLoaded. showAd accepts only "loaded".
     */
    public String state;
}
