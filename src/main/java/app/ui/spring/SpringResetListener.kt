/*
 * Chooses what happens after a vertical spring animation ends, based on the sign of direction.
 */
package app.ui.spring

import android.animation.Animator
import android.view.animation.DecelerateInterpolator
import com.melvetix.miyousp.widget.nestedscrolling.SpringLayout

class SpringResetListener(@JvmField val direction: Int, @JvmField val layout: SpringLayout) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        // A positive direction eases a target that is still offset back to translationY 0 over 300
        // ms; a target already at 0 is left alone. setListener(null) stops this listener from
        // firing again when that animation ends.
        if (direction > 0) {
            layout.scrollTarget?.let {
                if (it.translationY != 0f) {
                    it.animate().translationY(0f).setDuration(300L)
                        .setInterpolator(DecelerateInterpolator()).setListener(null).start()
                }
            }
        } else {
            // A zero or negative direction hands the return to snapBack().
            layout.snapBack()
        }
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
