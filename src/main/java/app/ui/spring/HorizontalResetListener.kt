/*
 * When a horizontal animation ends, starts a follow-up that eases the view back to translationX 0
 * over 300 ms.
 */
package app.ui.spring

import android.animation.Animator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.melvetix.miyousp.widget.nestedscrolling.HorizontalSpringLayout

class HorizontalResetListener(@JvmField val view: View, @JvmField val layout: HorizontalSpringLayout) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        // setListener(null) below detaches this listener from the view's shared animator, so the
        // return animation does not restart itself when it ends.
        view.animate().setUpdateListener(layout.springUpdateListener)
        view.animate().translationX(0f).setDuration(300L)
            .setInterpolator(DecelerateInterpolator()).setListener(null).start()
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
