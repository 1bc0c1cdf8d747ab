/*
 * Passes one NestedScrollView scroll callback on to every listener in the spring scroll view's
 * list, in list order, with the same arguments.
 */
package app.ui.spring

import androidx.core.widget.NestedScrollView
import com.melvetix.miyousp.widget.nestedscrolling.SpringScrollView

class SpringScrollListener(@JvmField val scrollView: SpringScrollView) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        view: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // A null list or a null entry is skipped instead of causing a failure.
        scrollView.scrollChangeListeners?.let {
            for (listener in it) {
                listener?.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        }
    }
}
