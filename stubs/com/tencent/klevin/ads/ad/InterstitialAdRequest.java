// Stand-in for the Klevin ad SDK (not served by any registry): only what unionsdk calls.
package com.tencent.klevin.ads.ad;

public class InterstitialAdRequest {

    final long posId;

    InterstitialAdRequest(long posId) {
        this.posId = posId;
    }

    public static class Builder {

        private long posId;

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(posId);
        }
    }
}
