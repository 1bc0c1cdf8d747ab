/*
 * Stateless view helpers for the screens: video setup, a danmaku overlay built from a string
 * array, and status-bar padding. initDanmaku creates and starts its own endless animators, so
 * callers supply only the context and a container.
 */
package app.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.melvetix.miyousp.R

object ViewUtils {
    /** Keeps the screen on while the video shows and plays it without media controls. */
    fun setupVideoView(activity: Activity, videoView: VideoView) {
        // The flag is set on the activity's window and stays until cleared, even after the video
        // stops.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        videoView.setMediaController(null)
        videoView.requestFocus()
    }

    /**
     * Fills the container with the danmaku lines: one TextView per line, each on its own row,
     * scrolling from the right edge to past the left edge again and again, at staggered times.
     */
    fun initDanmaku(context: Context, container: FrameLayout) {
        val lines = context.resources.getStringArray(R.array.danmaku_lines)
        val density = context.resources.displayMetrics.density
        val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
        // Rows are 32 dp apart in pixels, e.g. density 3.0 gives 96 px.
        val rowHeight = (32 * density).toInt()
        // Earlier danmaku views are removed, so a second call does not stack a new set on top of
        // the old one.
        container.removeAllViews()
        lines.forEachIndexed { index, line ->
            val textView = TextView(context).apply {
                text = line
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setShadowLayer(2f, 1f, 1f, Color.BLACK)
                setSingleLine()
                translationX = screenWidth
            }
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Six rows are reused: index 7 lands on row 1, a top margin of 96 px at density 3.0.
            params.topMargin = index % 6 * rowHeight
            container.addView(textView, params)
            val textWidth = textView.paint.measureText(line)
            // The width is measured after the text size is set, so ending at -textWidth moves the
            // whole line past the left edge.
            ObjectAnimator.ofFloat(textView, View.TRANSLATION_X, screenWidth, -textWidth).apply {
                duration = 8000L
                // Each line starts 1500 ms after the previous one, e.g. index 4 after 6000 ms,
                // then loops every 8000 ms.
                startDelay = index * 1500L
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    /** Adds the status bar height to the view's top padding. */
    fun setStatusBarPadding(context: Context, view: View) {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Without the system dimension the padding stays as it was; each call adds the height
        // again.
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
