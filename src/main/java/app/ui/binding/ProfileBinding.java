package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvetix.miyousp.widget.nestedscrolling.SpringScrollView;
import com.shinian.rc.mvvm.view.widget.RoundImageView;

import layout.binding.ViewBinding;

/**
 * Holds the profile layout's views. rootView is the FrameLayout that getRoot returns; every field
 * is final, so a re-inflated layout needs a new binding.
 */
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
  public final FrameLayout bodyFrame;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout cover;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final FrameLayout frame;

  /**
   * Parameter order differs from field order: content comes after frame here, so positional
   * callers must follow this list, not the fields.
   */
  public ProfileBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout avatarFrame,
      @NonNull FrameLayout badgeFrame, @NonNull FrameLayout banner, @NonNull FrameLayout body,
      @NonNull FrameLayout bodyFrame, @NonNull FrameLayout cover, @NonNull FrameLayout footer,
      @NonNull FrameLayout frame, @NonNull ConstraintLayout content,
      @NonNull FrameLayout header, @NonNull FrameLayout iconFrame, @NonNull RoundImageView icon,
      @NonNull SpringScrollView scroll, @NonNull TextView slogan, @NonNull TextView title,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.badgeFrame = badgeFrame;
    this.banner = banner;
    this.body = body;
    this.bodyFrame = bodyFrame;
    this.cover = cover;
    this.footer = footer;
    this.frame = frame;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
