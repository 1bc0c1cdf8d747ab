// Stand-in for the KS ad SDK (not served): a placeholder interstitial ad shown in a dialog with a close button.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {
    private final long posId;
    private AdInteractionListener listener;

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the placeholder over the activity and fires onAdShow and onVideoPlayStart; "关闭" fires
     * onAdClosed, then onPageDismiss as the dialog goes.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (activity == null) {
            return;
        }
        // The config is ignored, so videoSoundEnable and showLandscape have no effect here, unlike
        // the KS SDK, which applies them to playback.
        AdPlaceholder.showFullScreen(activity, posId, () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        }, () -> {
            if (listener != null) {
                listener.onPageDismiss();
            }
        });
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoPlayStart();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
