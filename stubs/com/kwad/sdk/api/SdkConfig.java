// Stand-in for the KS ad SDK (not served): the init settings the app passes to KsAdSDK.init.
package com.kwad.sdk.api;

public final class SdkConfig {
    String appId;
    String appName;
    boolean showNotification;
    boolean debug;

    private SdkConfig() {
    }

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder showNotification(boolean show) {
            config.showNotification = show;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
