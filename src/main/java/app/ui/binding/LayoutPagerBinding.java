package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import layout.binding.ViewBinding;

/**
 * Holds the layout's root, frame, image, linear layout and ViewPager2; all fields are final and
 * set once here.
 */
public final class LayoutPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Argument order matches field order, so positional callers can follow the field list.
   */
  public LayoutPagerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
      @NonNull ImageView image, @NonNull LinearLayout layout, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.frame = frame;
    this.image = image;
    this.layout = layout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
