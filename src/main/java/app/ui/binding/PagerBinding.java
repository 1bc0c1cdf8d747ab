package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;

import com.melvetix.miyousp.R;

/**
 * Holds the pager layout: the root, the refresh-network row and the ViewPager2, each set once.
 */
public final class PagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout refreshNetwork;

  @NonNull
  public final ViewPager2 vp2;

  /**
   * Argument order matches field order: root, refreshNetwork, vp2.
   */
  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout refreshNetwork,
      @NonNull ViewPager2 vp2) {
    this.rootView = rootView;
    this.refreshNetwork = refreshNetwork;
    this.vp2 = vp2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the pager layout and checks that the refresh row and the ViewPager2 exist, throwing
   * NullPointerException with the resource name if not.
   */
  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.pager, null, false);

    int id;
    missingId: {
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

      return new PagerBinding((ConstraintLayout) rootView, refreshNetwork, vp2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
