/*
 * Binds an already-inflated view whose root is a FrameLayout holding a RoundImageView avatar; bind
 * finds the avatar, and the constructor stores both views in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.shinian.rc.mvvm.view.widget.RoundImageView;

import androidx.viewbinding.ViewBinding;

import com.melvetix.miyousp.R;

public final class RoundImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RoundImageView avatar;

  public RoundImageBinding(@NonNull FrameLayout rootView, @NonNull RoundImageView avatar) {
    this.rootView = rootView;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the avatar; a missing view throws a NullPointerException naming
   * that resource.
   */
  @NonNull
  public static RoundImageBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so the shared error path below can name it.
    int id;
    missingId: {
      id = R.id.avatar;
      RoundImageView avatar = (RoundImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout throws
      // ClassCastException here.
      return new RoundImageBinding((FrameLayout) rootView, avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
