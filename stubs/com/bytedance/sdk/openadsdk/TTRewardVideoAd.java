// Stand-in for the CSJ ad SDK (not served): a placeholder reward video ad shown in a dialog; closing grants the reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Puts the placeholder over the activity and fires onAdShow; "关闭" fires onRewardVerify, then onAdClose. */
    public void showRewardVideoAd(Activity activity) {
        if (activity == null) {
            return;
        }
        AdPlaceholder.showFullScreen(activity, codeId, () -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        }, () -> {
            if (listener != null) {
                // Closing always grants the reward here, and onVideoComplete never fires; the CSJ
                // SDK verifies the reward after the video is watched.
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onAdClose();
            }
        });
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
