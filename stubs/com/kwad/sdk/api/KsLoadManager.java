// Stand-in for the KS ad SDK (not served): loads placeholder ads and answers the listener later on the main thread.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    KsLoadManager() {
    }

    /** Answers onRequestResult(1), then onInterstitialAdLoad; a pos id of 0 or less answers onError. */
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        // The stub always gives exactly one placeholder ad when the pos id is positive. It never
        // loads from the network, unlike the KS SDK, whose result depends on its server.
        if (scene.getPosId() <= 0) {
            AdPlaceholder.post(() -> listener.onError(AdPlaceholder.ERROR_NO_POS_ID, AdPlaceholder.NO_POS_ID));
            return;
        }
        AdPlaceholder.post(() -> {
            List<KsInterstitialAd> ads = Collections.singletonList(new KsInterstitialAd(scene.getPosId()));
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    /** Answers onRequestResult(1), then onSplashScreenAdLoad; a pos id of 0 or less answers onError. */
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (scene.getPosId() <= 0) {
            AdPlaceholder.post(() -> listener.onError(AdPlaceholder.ERROR_NO_POS_ID, AdPlaceholder.NO_POS_ID));
            return;
        }
        AdPlaceholder.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.getPosId()));
        });
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
