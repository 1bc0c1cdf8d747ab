// Stand-in for the CSJ ad SDK (not served): a placeholder banner (express) ad with a dislike button.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Arrays;

import app.stub.AdViews;

public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private final DislikeInfo dislikeInfo = new DislikeInfo(Arrays.asList(
            new FilterWord("不感兴趣", null),
            new FilterWord("不喜欢这类广告", Arrays.asList(
                    new FilterWord("内容重复", null), new FilterWord("画面不适", null)))),
            new PersonalizationPrompt("为什么看到此广告"));
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;
    private TTAppDownloadListener downloadListener;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        width = slot.getExpressViewWidth();
        height = slot.getExpressViewHeight();
        TextView ad = AdPlaceholder.adView(context, slot.getCodeId());
        ad.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, AdPlaceholder.INTERACTION_TYPE);
            }
            if (downloadListener != null) {
                downloadListener.onIdle();
            }
        });
        // "关闭" opens the dislike dialog the app set.
        view = AdViews.withButton(ad, "关闭", v -> {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdPlaceholder.post(() -> {
                    if (listener != null) {
                        listener.onAdShow(v, AdPlaceholder.INTERACTION_TYPE);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        // The same fixed reasons are given for every ad, unlike the CSJ SDK, whose reasons come
        // with the ad.
        return dislikeInfo;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    public int getInteractionType() {
        // Always the same value here, whatever the ad, unlike the CSJ SDK, which reports each ad's
        // own type.
        return AdPlaceholder.INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Answers onRenderSuccess(view, width, height) later on the main thread (sizes in dp as the slot asked). */
    public void render() {
        // The stub always reports success and never calls onRenderFail, unlike the CSJ SDK, which
        // calls it when rendering fails.
        AdPlaceholder.post(() -> {
            if (!destroyed && listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        });
    }

    /** Detaches the ad view and drops the listeners; a destroyed ad no longer renders. */
    public void destroy() {
        destroyed = true;
        listener = null;
        downloadListener = null;
        dislikeDialog = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
