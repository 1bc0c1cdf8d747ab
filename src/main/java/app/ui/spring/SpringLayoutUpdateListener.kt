/*
 * On each frame, copies the scroll target's translationY to the header view so both move together,
 * and reports it to the out-of-bounds listener. Nothing happens while scrollTarget is null.
 */
package app.ui.spring

import android.animation.ValueAnimator
import com.melvetix.miyousp.widget.nestedscrolling.SpringLayout

class SpringLayoutUpdateListener(@JvmField val layout: SpringLayout) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        layout.scrollTarget?.let {
            layout.refreshHeader?.contentView?.translationY = it.translationY
            layout.outOfBoundsListener?.onTranslationChanged(it.translationY)
        }
    }
}
