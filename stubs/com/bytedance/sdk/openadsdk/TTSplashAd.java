// Stand-in for the CSJ ad SDK (not served): a placeholder splash ad with a skip button and a 3 s time-out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.stub.AdViews;

public class TTSplashAd {
    static final long SHOW_TIME_MS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View splashView;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context, String codeId) {
        TextView ad = AdPlaceholder.adView(context, codeId);
        ad.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, AdPlaceholder.INTERACTION_TYPE);
            }
        });
        splashView = AdViews.withButton(ad, "跳过", v -> end(true));
        // Once on screen: onAdShow, and onAdTimeOver after SHOW_TIME_MS unless skipped first.
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(() -> {
                    if (!ended && listener != null) {
                        listener.onAdShow(v, AdPlaceholder.INTERACTION_TYPE);
                    }
                });
                handler.postDelayed(() -> end(false), SHOW_TIME_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    private void end(boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacksAndMessages(null);
        if (listener == null) {
            return;
        }
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
