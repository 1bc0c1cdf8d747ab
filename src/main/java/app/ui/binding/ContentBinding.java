/*
 * Holds typed references to a content layout's ConstraintLayout root and its FrameLayout, both
 * final and set once by the constructor, with no inflation or lookup of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame;

  public ContentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.frame = frame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
