/*
 * Inflates the frame layout and exposes its root and inner content FrameLayout. inflate is the
 * entry point: it finds the content view by ID and builds the binding, or throws when that view is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import com.melvetix.miyousp.R;

public final class FrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  public FrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the inflated root detached, so the caller must add getRoot to
    // its own hierarchy.
    View rootView = inflater.inflate(R.layout.frame, null, false);

    int id;
    // The labeled block lets a failed lookup break out to the shared throw below, with id still
    // naming the view that was missing.
    missingId: {
      id = R.id.frame_content;
      FrameLayout content = (FrameLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      return new FrameBinding((FrameLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
