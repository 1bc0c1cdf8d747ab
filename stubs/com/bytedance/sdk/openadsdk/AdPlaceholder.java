// Stand-in for the CSJ ad SDK (not served): builds the placeholder ad views and posts answers to the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import app.stub.AdViews;

final class AdPlaceholder {
    static final int COLOR = 0xFF1E6FFF;
    static final int ERROR_NO_CODE_ID = 40004;
    static final String NO_CODE_ID = "ad slot has no code id";
    /** The placeholder ads are download ads (the app sets a download listener for type 4). */
    static final int INTERACTION_TYPE = 4;

    private AdPlaceholder() {
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static boolean noCodeId(AdSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.getCodeId());
    }

    static TextView adView(Context context, String slotId) {
        return AdViews.adView(context, COLOR, slotId);
    }

    /** Shows the ad in a full-screen dialog; its "关闭" button dismisses it, then runs onClose. */
    static void showFullScreen(Activity activity, String slotId, Runnable onAdClick, Runnable onClose) {
        AdViews.showFullScreen(activity, COLOR, slotId, onAdClick, dialog -> {
            dialog.dismiss();
            onClose.run();
        });
    }
}
