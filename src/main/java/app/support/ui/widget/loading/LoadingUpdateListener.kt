/*
 * Runs on every animator frame; animatedValue is cast to Int, so it must come from an int animator
 * such as ValueAnimator.ofInt.
 */
package app.support.ui.widget.loading

import android.animation.ValueAnimator
import com.melvetix.miyousp.widget.loading.LoadingView

/**
 * Moves the spinner to the animator's current step (0..11) and redraws it.
 */
class LoadingUpdateListener(private val view: LoadingView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.step = animation.animatedValue as Int
        view.invalidate()
    }
}
