// Stand-in for the KS ad SDK (not served): a placeholder splash ad with a skip button and a 3 s time-out.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.stub.AdViews;

public class KsSplashScreenAd {
    static final long SHOW_TIME_MS = 3000L;

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    /**
     * A new placeholder view: once on screen it fires onAdShowStart, and onAdShowEnd after SHOW_TIME_MS;
     * "跳过" fires onSkippedAd, then onAdShowEnd, at once.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        // The stub never fires onAdShowError or the download tips callbacks, unlike the KS SDK.
        Handler handler = new Handler(Looper.getMainLooper());
        boolean[] ended = {false};
        Runnable end = () -> {
            if (!ended[0]) {
                ended[0] = true;
                handler.removeCallbacksAndMessages(null);
                listener.onAdShowEnd();
            }
        };
        TextView ad = AdPlaceholder.adView(context, posId);
        ad.setOnClickListener(v -> listener.onAdClicked());
        View view = AdViews.withButton(ad, "跳过", v -> {
            if (!ended[0]) {
                listener.onSkippedAd();
                end.run();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(() -> {
                    if (!ended[0]) {
                        listener.onAdShowStart();
                    }
                });
                handler.postDelayed(end, SHOW_TIME_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();
    }
}
