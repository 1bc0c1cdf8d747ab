// Stand-in for the androidx.viewbinding artifact (not served here): the one interface the
// hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
