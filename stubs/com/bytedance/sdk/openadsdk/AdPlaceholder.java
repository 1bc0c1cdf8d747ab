// Stand-in for the CSJ ad SDK (not served): builds the placeholder ad views and posts answers to the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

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

    /** A solid rounded shape with "AD" and the slot id on it. */
    static TextView adView(Context context, String slotId) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(COLOR);
        shape.setCornerRadius(8 * density);
        TextView view = new TextView(context);
        view.setBackground(shape);
        view.setText("AD\n" + slotId);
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

    /** Shows the ad over the activity in a full-screen dialog; its "关闭" button dismisses it, then runs onClose. */
    static void showFullScreen(Activity activity, String slotId, Runnable onAdClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = adView(activity, slotId);
        ad.setOnClickListener(v -> onAdClick.run());
        dialog.setContentView(withButton(ad, "关闭", v -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.setCancelable(false);
        dialog.show();
    }
}
