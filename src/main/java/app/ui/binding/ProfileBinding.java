/*
 * Holds typed references to a profile screen's views: a FrameLayout root, which getRoot returns,
 * nine further FrameLayouts and a ConstraintLayout header. The constructor takes views the caller
 * has already found and stores them in final fields; there is no inflate or bind method, so the
 * caller must do every lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvetix.miyousp.widget.nestedscrolling.SpringScrollView;
import com.shinian.rc.mvvm.view.widget.RoundImageView;

import androidx.viewbinding.ViewBinding;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final FrameLayout body;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ConstraintLayout clHeadLayout;

  @NonNull
  public final FrameLayout cover;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final FrameLayout moreFrame;

  @NonNull
  public final FrameLayout iconFrame;

  /**
   * Parameter order differs from field order: clHeadLayout follows moreFrame here, so positional
   * callers must follow this list, not the fields.
   */
  public ProfileBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout banner,
      @NonNull FrameLayout badgeFrame, @NonNull FrameLayout iconFrame, @NonNull FrameLayout header,
      @NonNull FrameLayout body, @NonNull FrameLayout footer, @NonNull FrameLayout avatarFrame,
      @NonNull FrameLayout moreFrame, @NonNull ConstraintLayout clHeadLayout,
      @NonNull FrameLayout root, @NonNull FrameLayout cover, @NonNull RoundImageView icon,
      @NonNull SpringScrollView scroll, @NonNull TextView slogan, @NonNull TextView title,
      @NonNull TextView version) {
    // Assignments run in field order, not argument order, and each field takes the argument of the
    // same name, so rootView gets the first argument and cover the twelfth.
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.badgeFrame = badgeFrame;
    this.banner = banner;
    this.body = body;
    this.header = header;
    this.cover = cover;
    this.footer = footer;
    this.moreFrame = moreFrame;
    this.clHeadLayout = clHeadLayout;
    this.iconFrame = iconFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the first constructor argument, rootView, which is a separate parameter from the one
    // named root.
    return rootView;
  }
}
