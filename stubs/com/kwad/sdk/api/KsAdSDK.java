// Stand-in for the KS ad SDK (not served): records the init and hands out the load manager.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static Context sContext;
    private static SdkConfig sConfig;

    private KsAdSDK() {
    }

    /** Records the context and config. */
    public static void init(Context context, SdkConfig config) {
        // The stub only stores these two values, unlike the KS SDK, which initializes itself here.
        sContext = context;
        sConfig = config;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
