/*
 * Animates a GIF by time. startTime is the uptime that frame 0 belongs to; each onDraw turns the
 * elapsed time into currentTime, draws that frame scaled to fit inside the padding, then asks for
 * the next frame. While paused, currentTime stays fixed and no frame is requested. play() moves
 * startTime back by currentTime, so the clock carries on from the frozen frame.
 */
package com.melvetix.miyousp.widget.floatingview.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

/**
 * Plays a GIF resource with android.graphics.Movie, scaled to fit the view. Setting paused and
 * invalidating freezes the current frame; play() resumes from it.
 */
@Suppress("DEPRECATION")
class GifView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var paused = false
    private var oneShot = false
    private var movie: Movie? = null
    private var startTime = 0L
    private var currentTime = 0

    /**
     * true plays the GIF once and stays on its last frame; false loops.
     */
    fun setOneShot(oneShot: Boolean) {
        this.oneShot = oneShot
    }

    fun setGifResource(resId: Int) {
        // Restarting the clock makes a new resource play from its first frame. requestLayout is
        // needed because onMeasure sizes the view from the GIF.
        movie = resources.openRawResource(resId).use { Movie.decodeStream(it) }
        currentTime = 0
        startTime = SystemClock.uptimeMillis()
        requestLayout()
        invalidate()
    }

    fun play() {
        paused = false
        startTime = SystemClock.uptimeMillis() - currentTime
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val gif = movie
        if (gif == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        setMeasuredDimension(
            resolveSize(gif.width() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(gif.height() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val gif = movie ?: return
        // A GIF without a duration counts as 1000 ms, which keeps the modulo below from dividing
        // by zero.
        val duration = if (gif.duration() > 0) gif.duration() else 1000
        if (!paused) {
            val elapsed = (SystemClock.uptimeMillis() - startTime).toInt()
            // With a duration of 1000 and 2350 ms elapsed, a loop shows time 350 and a one-shot
            // stays at 999.
            currentTime = if (oneShot) minOf(elapsed, duration - 1) else elapsed % duration
        }
        gif.setTime(currentTime)
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        if (gif.width() > 0 && gif.height() > 0 && width > 0 && height > 0) {
            // The smaller ratio keeps the whole GIF inside: a 100x100 GIF in a 300x200 area scales
            // by 2 and is shifted 50 px right to centre it.
            val scale = minOf(width.toFloat() / gif.width(), height.toFloat() / gif.height())
            canvas.save()
            canvas.translate(
                paddingLeft + (width - gif.width() * scale) / 2,
                paddingTop + (height - gif.height() * scale) / 2
            )
            canvas.scale(scale, scale)
            gif.draw(canvas, 0f, 0f)
            canvas.restore()
        }
        // No further frame is requested while paused, or once a one-shot has reached its last
        // millisecond.
        if (!paused && !(oneShot && currentTime >= duration - 1)) {
            postInvalidateOnAnimation()
        }
    }
}
