/*
 * Holds the ConstraintLayout root of a layout that also contains a player frame; only the root is
 * stored, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class SingleConstraintBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public SingleConstraintBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framePlayer) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
