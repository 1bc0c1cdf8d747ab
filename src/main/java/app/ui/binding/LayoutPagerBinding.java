/*
 * Inflates the pager layout and exposes a danmaku container, an image, a refresh row and a
 * ViewPager2 as final typed fields. inflate looks each view up in a fixed order and stops at the
 * first one that is absent, and the constructor only stores what it is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;

import com.melvetix.miyousp.R;

public final class LayoutPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout danmakuContainer;

  @NonNull
  public final ImageView ivObscuredImage;

  @NonNull
  public final LinearLayout refreshNetwork;

  @NonNull
  public final ViewPager2 vp2;

  public LayoutPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout danmakuContainer, @NonNull ImageView ivObscuredImage,
      @NonNull LinearLayout refreshNetwork, @NonNull ViewPager2 vp2) {
    this.rootView = rootView;
    this.danmakuContainer = danmakuContainer;
    this.ivObscuredImage = ivObscuredImage;
    this.refreshNetwork = refreshNetwork;
    this.vp2 = vp2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached, and it is cast to ConstraintLayout at the end,
    // so the layout's root element must be one.
    View rootView = inflater.inflate(R.layout.layout_pager, null, false);

    // id is reassigned before each lookup, so after a break it still holds the ID of the first
    // missing view, which the error message then names.
    int id;
    missingId: {
      id = R.id.danmaku_container;
      // A view of another class under this ID throws ClassCastException here rather than the
      // NullPointerException below.
      FrameLayout danmakuContainer = (FrameLayout) rootView.findViewById(id);
      if (danmakuContainer == null) {
        break missingId;
      }

      id = R.id.iv_obscured_image;
      ImageView ivObscuredImage = (ImageView) rootView.findViewById(id);
      if (ivObscuredImage == null) {
        break missingId;
      }

      id = R.id.refresh_network;
      LinearLayout refreshNetwork = (LinearLayout) rootView.findViewById(id);
      if (refreshNetwork == null) {
        break missingId;
      }

      id = R.id.vp2;
      ViewPager2 vp2 = (ViewPager2) rootView.findViewById(id);
      if (vp2 == null) {
        break missingId;
      }

      // Reached only when all four lookups found their views.
      return new LayoutPagerBinding((ConstraintLayout) rootView, danmakuContainer, ivObscuredImage,
          refreshNetwork, vp2);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
