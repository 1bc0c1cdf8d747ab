package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import layout.binding.ViewBinding;

/**
 * Holds the pager layout: the root, the indicators row and the ViewPager2, each set once.
 */
public final class PagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout indicators;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Argument order matches field order: root, indicators, pager.
   */
  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout indicators,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.indicators = indicators;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
