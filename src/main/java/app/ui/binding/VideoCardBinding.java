package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds typed references to a video card layout: the ConstraintLayout root, an ad container, a
 * thumbnail, an Android VideoView and an info block. The constructor takes views the caller has
 * found and stores them in final fields.
 */
public final class VideoCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final VideoView ivVideo;

  @NonNull
  public final ImageView ivImmediatelyToReceive;

  @NonNull
  public final ConstraintLayout info;

  public VideoCardBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull FrameLayout flAdContainer, @NonNull FrameLayout framePlayer, @NonNull ImageView iconPlay,
      @NonNull ImageView thumbnail, @NonNull VideoView ivVideo, @NonNull ConstraintLayout info) {
    this.rootView = rootView;
    this.flAdContainer = flAdContainer;
    // This field is given the thumbnail argument, so it and thumbnail refer to the same ImageView,
    // and a change made through either shows in both.
    this.ivImmediatelyToReceive = thumbnail;
    this.thumbnail = thumbnail;
    this.ivVideo = ivVideo;
    this.info = info;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
