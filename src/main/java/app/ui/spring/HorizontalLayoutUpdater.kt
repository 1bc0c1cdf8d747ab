/*
 * On each frame of a horizontal spring animation, passes the nested target's current translationX
 * to the layout's out-of-bounds listener, if one is set.
 */
package app.ui.spring

import android.animation.ValueAnimator
import com.melvetix.miyousp.widget.nestedscrolling.HorizontalSpringLayout

class HorizontalLayoutUpdater (@JvmField val layout: HorizontalSpringLayout) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        layout.outOfBoundsListener?.let {
            it.onOutOfBounds(layout.nestedTarget!!.translationX)
        }
    }
}
