// Stand-in for the CSJ ad SDK (not served): the constants the app passes in its settings and slots.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }
}
