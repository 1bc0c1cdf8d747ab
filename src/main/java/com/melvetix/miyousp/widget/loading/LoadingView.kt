/*
 * Draws a spinner of twelve round-capped ticks set in a circle, fading from faint to opaque, and
 * turns the whole ring in 30-degree steps according to step. A ValueAnimator counting 0 to 11
 * every 600 ms, reporting to LoadingUpdateListener, is built on attach or when the view becomes
 * visible. It is cancelled and dropped on detach or hide, so a hidden or detached view keeps no
 * animator. The view measures itself as a size-by-size square, and setSize and setColor change the
 * drawing after construction.
 */
package com.melvetix.miyousp.widget.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import app.support.ui.widget.loading.LoadingUpdateListener
import com.melvetix.miyousp.R
import androidx.collection.SimpleArrayMap

class LoadingView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null
                                            , defStyleAttr: Int = 2130903040)
    : View(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var defaultSkinAttrs: SimpleArrayMap<String, Int>? = SimpleArrayMap<String, Int>().apply {
            put("tintColor", 2130903822)
        }
    }

    fun getDefaultSkinAttrs() = Companion.defaultSkinAttrs

    private var animator: ValueAnimator? = null
    private val updateListener = LoadingUpdateListener(this)
    /**
     * Selects which of the twelve 30-degree rotations onDraw applies; being internal, it can be
     * set from elsewhere in the module.
     */
    internal var step = 0
    private var size = 0
    @ColorInt
    private var color = 0
    private lateinit var paint: Paint

    init {
        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView
                , defStyleAttr, 0)
        // The default is 25 dp in pixels, rounded: density 2.0 gives 25 * 2 + 0.5 = 50.5,
        // truncated to 50. With a null context it falls back to a flat 50.
        size = ta.getDimensionPixelSize(R.styleable.LoadingView_loading_size
                , context?.let { (25f * it.resources.displayMetrics.density + 0.5f).toInt() } ?: 25f.times(2).toInt())
        color = ta.getInt(R.styleable.LoadingView_loading_color, Color.WHITE)
        ta.recycle()
        paint = Paint().apply {
            color = this@LoadingView.color
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }
    }


    fun startSpinning() {
        (animator ?: run {
            // Values 0..11 match the twelve tick positions, so one 600 ms cycle steps the ring
            // through every position before restarting at 0.
            animator = ValueAnimator.ofInt(0, 11).apply {
                addUpdateListener(updateListener)
                duration = 600L
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
            animator!!.start()
        }).also {
            if (!animator!!.isStarted)
                animator!!.start()
        }
    }

    fun stopSpinning() {
        // Dropping the reference makes the next startSpinning build a fresh animator with its
        // listener attached again, since every listener was removed from this one.
        animator?.run {
            removeUpdateListener(updateListener)
            removeAllUpdateListeners()
            cancel()
            animator = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startSpinning()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopSpinning()
    }

    private val centerX: Float
        get() = size / 2f

    private val centerY: Float
        get() = size / 2f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing goes to a saved layer, so the rotate and translate calls below are all undone by
        // the single restoreToCount at the end.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat()
                , null, Canvas.ALL_SAVE_FLAG)
        val rotateDegrees = step * 30
        // Integer division: size 48 gives a 4 px stroke and an 8 px tick.
        val strokeWidth = size / 12
        val lineWidth = size / 6
        paint.strokeWidth = strokeWidth.toFloat()
        canvas.rotate(rotateDegrees.toFloat(), centerX, centerY)
        canvas.translate(centerX, centerY)
        var progress = 0
        // Each pass turns 30 degrees more and raises alpha from 255 / 12 = 21 on the first tick to
        // 255 on the twelfth, giving the fading tail.
        while (progress < 12) {
            progress++
            canvas.rotate(360f / 12)
            paint.alpha = (255f * progress / 12).toInt()
            // Moves from the center to the top edge, inset by half the stroke so the round cap
            // stays inside the view: with size 48 this is -24 + 2 = -22, and the translate after
            // the line undoes it.
            canvas.translate(0f, (-size / 2).toFloat() + strokeWidth / 2f)
            canvas.drawLine(0f, 0f, 0f, lineWidth.toFloat(), paint)
            canvas.translate(0f, size / 2 - strokeWidth / 2f)
        }
        canvas.restoreToCount(saveCount)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored, so the parent's constraints never change the square size.
        setMeasuredDimension(size, size)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any other state, INVISIBLE or GONE, stops and discards the animator.
        if (visibility == VISIBLE)
            startSpinning()
        else
            stopSpinning()
    }

    fun setColor(@ColorInt color: Int) {
        this.color = color
        paint.color = color
        invalidate()
    }

    fun setSize(size: Int) {
        this.size = size
        // Only a relayout is requested, since onMeasure and the tick geometry both read size.
        requestLayout()
    }
}
