// Stand-in for the CSJ ad SDK (not served): a placeholder full-screen video ad shown in a dialog with a close button.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Puts the placeholder over the activity and fires onAdShow; "关闭" fires onAdClose. */
    public void showFullScreenVideoAd(Activity activity) {
        if (activity == null) {
            return;
        }
        AdPlaceholder.showFullScreen(activity, codeId, () -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
        // The stub never fires onVideoComplete or onSkippedVideo, unlike the CSJ SDK.
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
