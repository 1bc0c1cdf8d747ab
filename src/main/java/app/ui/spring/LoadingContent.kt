/*
 * Spring header content that shows a looping frame animation in a full-width ImageView, 100 dp
 * tall with 30 dp top and 20 dp bottom padding; attach and detach do nothing.
 */
package app.ui.spring

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class LoadingContent(context: Context): SpringContent(context) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun createView(context: Context): View {
        // Each dp value is converted to pixels and rounded to the nearest whole pixel. For
        // example, at density 2.75, 100 dp gives 275.5, which becomes 275.
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (100 * context.resources.displayMetrics.density + 0.5f).toInt()
        )
        return ImageView(context).apply {
            setPadding(
                0,
                (30 * context.resources.displayMetrics.density + 0.5f).toInt(),
                0,
                (20 * context.resources.displayMetrics.density + 0.5f).toInt()
            )
            layoutParams = lp
            val animationDrawable = AnimationDrawable()
            var i = 0
            // i is incremented before the check, so the body runs for i = 1 through 58. That adds
            // 58 frames of 34 ms each, about 1.97 s per cycle, and every frame is the same
            // launcher icon.
            do {
                i++
                val imageResId = context.resources.getIdentifier(
                    "ic_launcher",
                    "mipmap",
                    context.packageName
                )
                animationDrawable.addFrame(context.resources.getDrawable(imageResId), 34)
            } while (i <= 57)
            animationDrawable.isOneShot = false
            setImageDrawable(animationDrawable)
            animationDrawable.start()
        }
    }

    override fun onAttach() {
    }

    override fun onDetach() {
    }
}
