// Stand-in for Umeng analytics' MobclickAgent (not served): the page mode App sets.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        // Only stored here; the Umeng call itself changes how page views are collected.
        pageMode = mode;
    }
}
