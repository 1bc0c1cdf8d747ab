// Stand-in for the CSJ ad SDK (not served): records the init and hands out the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static Context sContext;
    private static TTAdConfig sConfig;

    private TTAdSdk() {
    }

    /** Records the context and config; the callback hears success later on the main thread. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        sContext = context;
        sConfig = config;
        // Init always succeeds here; the SDK itself can report a failed init through fail.
        AdPlaceholder.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
