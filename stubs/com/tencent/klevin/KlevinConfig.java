// Stand-in for the Klevin ad SDK (not served by any registry): only what unionsdk calls.
package com.tencent.klevin;

public class KlevinConfig {

    final String appId;

    KlevinConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {

        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            return this;
        }

        public Builder directDownloadNetworkType(int networkTypes) {
            return this;
        }

        public KlevinConfig build() {
            return new KlevinConfig(appId);
        }
    }
}
