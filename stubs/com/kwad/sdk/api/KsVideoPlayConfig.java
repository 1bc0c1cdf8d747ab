// Stand-in for the KS ad SDK (not served): play settings passed when showing an interstitial ad.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    boolean videoSoundEnable;
    boolean showLandscape;

    private KsVideoPlayConfig() {
    }

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder videoSoundEnable(boolean enable) {
            config.videoSoundEnable = enable;
            return this;
        }

        public Builder showLandscape(boolean landscape) {
            config.showLandscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return config;
        }
    }
}
