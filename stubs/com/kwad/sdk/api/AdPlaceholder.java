// Stand-in for the KS ad SDK (not served): builds the placeholder ad views and posts answers to the main thread.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.stub.AdViews;

final class AdPlaceholder {
    static final int COLOR = 0xFFFF5000;
    static final int ERROR_NO_POS_ID = 40003;
    static final String NO_POS_ID = "scene has no pos id";

    private AdPlaceholder() {
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static TextView adView(Context context, long posId) {
        return AdViews.adView(context, COLOR, String.valueOf(posId));
    }

    /** Shows the ad in a full-screen dialog; its "关闭" button runs onClose, then dismisses it. */
    static void showFullScreen(Activity activity, long posId, Runnable onAdClick, Runnable onClose,
                               Runnable onDismiss) {
        AdViews.showFullScreen(activity, COLOR, String.valueOf(posId), onAdClick, dialog -> {
            onClose.run();
            dialog.dismiss();
        }).setOnDismissListener(d -> onDismiss.run());
    }
}
