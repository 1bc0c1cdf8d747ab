// Stand-in support for the CSJ and KS ad SDKs (not served): the placeholder ad views both stand-ins show.
package app.stub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class AdViews {
    private AdViews() {
    }

    /** A solid rounded shape in the SDK's colour with "AD" and the slot id on it. */
    public static TextView adView(Context context, int color, String slotId) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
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
    public static FrameLayout withButton(View content, String label, View.OnClickListener onClick) {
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

    /** Shows the ad over the activity in a full-screen dialog; its "关闭" button hands the dialog to onClose. */
    public static Dialog showFullScreen(Activity activity, int color, String slotId, Runnable onAdClick,
                                        Consumer<Dialog> onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = adView(activity, color, slotId);
        ad.setOnClickListener(v -> onAdClick.run());
        dialog.setContentView(withButton(ad, "关闭", v -> onClose.accept(dialog)));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
