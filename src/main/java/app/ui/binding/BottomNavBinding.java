/*
 * Holds typed references to a bottom-navigation layout: the ConstraintLayout root, which getRoot
 * returns, and its BottomNavigationView, both final and set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;

public final class BottomNavBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView navigation;

  /**
   * Callers pass in views already found in the layout; this class does no lookup of its own.
   */
  public BottomNavBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout frame,
      @NonNull ImageView iconPlus, @NonNull BottomNavigationView navigation) {
    this.rootView = rootView;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
