/*
 * A draggable square ball for an activity's window. The caller adds it through windowManager with
 * windowParams, whose top-start gravity makes x and y offsets from the window's top-left.
 * onTouchEvent turns a move past the touch slop into a drag: the window moves with the finger and
 * the spot is recorded in lastX/lastY. A gesture that never passed the slop ends in performClick.
 */
package com.melvetix.miyousp.widget.floatingview.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.math.abs

/**
 * A ball added to the activity's window (not to a layout) showing iconView. windowParams place it
 * from the window's top-left; the user can drag it, and the position is kept in lastX/lastY for
 * the next ball. A tap without a drag is a click.
 */
@SuppressLint("ViewConstructor")
class FloatingView(context: Context?) : FrameLayout(context!!) {

    companion object {
        /** The last position of a ball; -1 until one has been placed. */
        var lastX = -1
        var lastY = -1
    }

    private val density = resources.displayMetrics.density
    /**
     * The ball is 56dp square; at density 3 that is 168 px.
     */
    private val size = (56 * density).toInt()

    val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val screenWidth = resources.displayMetrics.widthPixels
    val screenHeight = resources.displayMetrics.heightPixels

    /** Distance of the ball's left/top edge from the right/bottom edge it starts by: size + 16dp. */
    val margin = size + (16 * density).toInt()

    /** Room kept free above the bottom of the screen for the tab bar. */
    val bottomOffset = (56 * density).toInt()

    val iconView = ImageView(context)

    /**
     * FLAG_NOT_FOCUSABLE leaves key input with the activity beneath, and TRANSLUCENT allows
     * transparent pixels in the ball.
     */
    val windowParams = WindowManager.LayoutParams(
        size, size,
        WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    /**
     * Moves that stay within this many pixels of the down point still count as a tap.
     */
    private val touchSlop = ViewConfiguration.get(this.context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var downX = 0
    private var downY = 0
    private var dragging = false

    init {
        iconView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Called once the ball is in the window: fades it in.
     */
    fun onShown() {
        alpha = 0f
        animate().alpha(1f).setDuration(300).start()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                // The drag deltas are added to the window position at touch-down, so the ball
                // follows the finger without jumping.
                downX = windowParams.x
                downY = windowParams.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    dragging = true
                }
                if (dragging) {
                    // Clamped so the ball stays on screen: at size 168 on a 1080 px wide screen, x
                    // stays in 0..912. maxOf(0, …) keeps the upper bound from going negative,
                    // which coerceIn would reject.
                    windowParams.x = (downX + dx).toInt().coerceIn(0, maxOf(0, screenWidth - size))
                    windowParams.y = (downY + dy).toInt().coerceIn(0, maxOf(0, screenHeight - size))
                    windowManager.updateViewLayout(this, windowParams)
                    lastX = windowParams.x
                    lastY = windowParams.y
                }
            }
            MotionEvent.ACTION_UP -> if (!dragging) performClick()
        }
        // Every event is consumed; returning true for ACTION_DOWN is what makes the rest of the
        // gesture arrive here.
        return true
    }
}
