// Stand-in for the KS ad SDK (not served): builds the placeholder ad views and posts answers to the main thread.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

final class AdPlaceholder {
    static final int COLOR = 0xFFFF5000;
    static final int ERROR_NO_POS_ID = 40003;
    static final String NO_POS_ID = "scene has no pos id";

    private AdPlaceholder() {
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** A solid rounded shape with "AD" and the pos id on it. */
    static TextView adView(Context context, long posId) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(COLOR);
        shape.setCornerRadius(8 * density);
        TextView view = new TextView(context);
        view.setBackground(shape);
        view.setText("AD\n" + posId);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (80 * density));
        return view;
    }

    /** The ad view with a labelled button in its top-right corner. */
    static FrameLayout withButton(View content, String label, View.OnClickListener onClick) {
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button button = new Button(content.getContext());
        button.setText(label);
        button.setOnClickListener(onClick);
        frame.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    /** Shows the ad over the activity in a full-screen dialog; its "关闭" button runs onClose, then dismisses it. */
    static void showFullScreen(Activity activity, long posId, Runnable onAdClick, Runnable onClose,
                               Runnable onDismiss) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = adView(activity, posId);
        ad.setOnClickListener(v -> onAdClick.run());
        dialog.setContentView(withButton(ad, "关闭", v -> {
            onClose.run();
            dialog.dismiss();
        }));
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.setCancelable(false);
        dialog.show();
    }
}
