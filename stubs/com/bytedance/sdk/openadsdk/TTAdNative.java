// Stand-in for the CSJ ad SDK (not served): loads placeholder ads and answers the listener later on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (AdPlaceholder.noCodeId(slot)) {
            AdPlaceholder.post(() -> listener.onError(AdPlaceholder.ERROR_NO_CODE_ID, AdPlaceholder.NO_CODE_ID));
            return;
        }
        AdPlaceholder.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** Answers onFullScreenVideoAdLoad, then both onFullScreenVideoCached. */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (AdPlaceholder.noCodeId(slot)) {
            AdPlaceholder.post(() -> listener.onError(AdPlaceholder.ERROR_NO_CODE_ID, AdPlaceholder.NO_CODE_ID));
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.getCodeId());
        AdPlaceholder.post(() -> listener.onFullScreenVideoAdLoad(ad));
        AdPlaceholder.post(() -> {
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    /** Answers onRewardVideoAdLoad, then both onRewardVideoCached. */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (AdPlaceholder.noCodeId(slot)) {
            AdPlaceholder.post(() -> listener.onError(AdPlaceholder.ERROR_NO_CODE_ID, AdPlaceholder.NO_CODE_ID));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(slot.getCodeId());
        AdPlaceholder.post(() -> listener.onRewardVideoAdLoad(ad));
        AdPlaceholder.post(() -> {
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /** The placeholder always answers before timeoutMs, so onTimeout is never called here. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        if (AdPlaceholder.noCodeId(slot)) {
            AdPlaceholder.post(() -> listener.onError(AdPlaceholder.ERROR_NO_CODE_ID, AdPlaceholder.NO_CODE_ID));
            return;
        }
        // Answers with a placeholder ad built on the device and never one fetched over the
        // network, so a slot with a code id always loads here; the SDK requests the ad from its
        // servers and can fail.
        AdPlaceholder.post(() -> listener.onSplashAdLoad(new TTSplashAd(context, slot.getCodeId())));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
