// Stand-in for the CSJ ad SDK (not served): base of an app-made dislike dialog (lays out the app's layout).
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    /** Lays out getLayoutId() (with getLayoutParams() when given) and finds its dislike list views. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setContentView(getLayoutId());
        } else {
            setContentView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null), params);
        }
        for (int id : getTTDislikeListViewIds()) {
            TTDislikeListView listView = findViewById(id);
            Log.d("TTDislikeDialog", "dislike list " + id + (listView == null ? " missing" : " found"));
        }
    }

    /** The stand-in has no prompt page to open; it only logs the request. */
    public void startPersonalizePromptActivity() {
        Log.d("TTDislikeDialog", "personalize prompt requested");
    }

    public abstract int getLayoutId();

    public abstract ViewGroup.LayoutParams getLayoutParams();

    public abstract int[] getTTDislikeListViewIds();
}
