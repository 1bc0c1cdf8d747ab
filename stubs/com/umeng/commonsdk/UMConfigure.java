// Stand-in for Umeng's common SDK (com.umeng.umsdk:common, not served): the calls App makes.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static boolean logEnabled;

    public static void preInit(Context context, String appKey, String channel) {
        // This stub only logs; Umeng's preInit pre-initializes the SDK.
        if (logEnabled) Log.d("UMConfigure", "preInit " + appKey + " channel " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
