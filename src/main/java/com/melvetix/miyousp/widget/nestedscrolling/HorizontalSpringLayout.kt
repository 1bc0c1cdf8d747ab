/*
 * Hosts a horizontally scrolling child and, as its nested scrolling parent, turns distance the
 * child cannot use at either end into a damped sideways offset of that child. When the gesture
 * ends, it animates the offset back to zero. During a drag, onNestedPreScroll first shrinks an
 * existing offset before the child scrolls, and onNestedScroll grows it from unconsumed distance;
 * both report the new offset to outOfBoundsListener. For the first accepted target, a
 * SpringScrollView or RecyclerView, listeners record recent movement in oldX and bounce the child
 * when scrolling outside a drag reaches an edge. nestedScrollActive, set on accept and cleared on
 * stop, keeps those bounces from starting mid-drag, while distance it does not handle is passed
 * upward through nestedScrollingChildHelper.
 */
package com.melvetix.miyousp.widget.nestedscrolling

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.ui.spring.HorizontalLayoutUpdater
import app.ui.spring.HorizontalResetListener
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParentHelper

class HorizontalSpringLayout : FrameLayout{
    /**
     * Built lazily on first read, so the !! uses below always find a helper.
     */
    var parentHelper: NestedScrollingParentHelper? =null
        get() {
        if(field==null)
            field = NestedScrollingParentHelper(this)
        return field
    }
        private set

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    private var nestedScrollingChildHelper: NestedScrollingChildHelper? = null
    // -1: 已到左端, 1: 已到右端, 0: 两侧均可滚动
    private var state:Int = 0
    /**
     * True from onNestedScrollAccepted until onStopNestedScroll; the scroll listeners only start a
     * bounce while it is false.
     */
    private var nestedScrollActive: Boolean = false
    internal var springUpdateListener: ValueAnimator.AnimatorUpdateListener? = null
    /**
     * The first accepted target: listeners are attached to it once, and later accepts only cancel
     * its running animation.
     */
    internal var nestedTarget: View? = null

    override fun getNestedScrollAxes(): Int = parentHelper!!.getNestedScrollAxes()

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
            super.onNestedFling(target, velocityX, velocityY, consumed)

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean =
            super.onNestedPreFling(target, velocityX, velocityY)

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        super.onNestedPreScroll(target, dx, dy, consumed)
        // While the target is pulled right and the finger moves back, the offset shrinks before
        // the child scrolls. Offset 40 with dx 15 leaves 25 and consumes 15; offset 10 with dx 15
        // consumes only the 10 it undoes.
        if (dx > 0 && target.translationX > 0){
            val translationX = target.translationX -dx
            if (translationX >= 0){
                target.translationX = translationX
                consumed[0] = dx
            }else{
                target.translationX = 0f
                consumed[0] = (dx + translationX).toInt()
            }
            outOfBoundsListener?.onOutOfBounds(target.translationX)
        }else if (dx < 0 && target.translationX < 0){
            val translationX = target.translationX -dx
            if (translationX <= 0){
                target.translationX = translationX
                consumed[0] = dx
            }else{
                target.translationX = 0f
                consumed[0] = (dx + translationX).toInt()
            }
            outOfBoundsListener?.onOutOfBounds(target.translationX)
        }else{
            // With no offset to undo, ancestors get first pick of the distance and write what they
            // take into consumed.
            nestedScrollingChildHelper!!.dispatchNestedPreScroll(dx, dy, consumed, null)
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
        nestedScrollingChildHelper!!.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
        // Negative unconsumed distance means the child is stuck at its left edge, so it is shifted
        // right. damping works out to 128 / (offset + 128): at offset 0 a dx of -20 moves it 20
        // px, at offset 128 only 10 px, so pulling grows harder.
        if (dxUnconsumed < 0) {
            val offset = target.translationX
            val damping = 1 - offset / (offset + 128f)
            target.translationX -= (damping * dxUnconsumed).toInt()
            outOfBoundsListener?.onOutOfBounds(target.translationX)
        } else if (dxUnconsumed > 0) {
            // Right edge: the same damping, measured on the leftward offset.
            val offset = -target.translationX
            val damping = 1 - offset / (offset + 128f)
            target.translationX -= (damping * dxUnconsumed).toInt()
            outOfBoundsListener?.onOutOfBounds(target.translationX)
        }
    }

    /**
     * Only scrolls that include the horizontal axis are accepted.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int) : Boolean =
            nestedScrollAxes and View.SCROLL_AXIS_HORIZONTAL !=0

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        nestedScrollActive = true
        parentHelper!!.onNestedScrollAccepted(child, target, axes)
        // Starts this layout's own nested scroll upward, so ancestors receive the distance
        // forwarded in onNestedPreScroll and onNestedScroll.
        nestedScrollingChildHelper!!.startNestedScroll(axes and View.SCROLL_AXIS_HORIZONTAL)
        val currentTarget = nestedTarget
        if (currentTarget == null) {
            nestedTarget = target
            if(target is SpringScrollView){
                target.addOnScrollChangeListener {v: NestedScrollView?, scrollX: Int, _: Int, oldScrollX: Int, _ ->
                    v?.run {
                        // Shifts the history: oldX[0] takes the previous oldScrollX, oldX[1] this
                        // event's oldScrollX, and oldX[2] the new scrollX.
                        oldX[0] = oldX[1].also { oldX[1] = oldScrollX }.also { oldX[2] = scrollX }
                        // Assigns -1 whenever leftward scrolling is impossible, even if rightward
                        // scrolling is impossible too.
                        state = if (canScrollHorizontally(-1)) {
                            if (!canScrollHorizontally(1)) 1 else 0
                        } else {
                            -1
                        }
                        if (state != 0 && !nestedScrollActive && translationX == 0f) {
                            // This is the travel over the last two events, negated. Positions 90,
                            // 95, 100 stopping at the right end give 90 - 100 = -10, so the child
                            // springs 10 px left; the history is then cleared so the same travel
                            // cannot bounce again.
                            val i = oldX[0] - oldX[2]
                            if (i != 0) {
                                animateSpring(v, i)
                                resetScrollHistory()
                            }
                        }
                    }
                }
            }else if (target is RecyclerView){
                // The platform overscroll effect is turned off for the RecyclerView, leaving the
                // offset as the only edge feedback.
                target.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                target.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // The bounce is judged only once scrolling has come to rest.
                        if(newState != RecyclerView.SCROLL_STATE_IDLE)
                            return
                        state = if (target.canScrollHorizontally(-1)) {
                            if (!target.canScrollHorizontally(1)) 1 else 0
                        } else {
                            -1
                        }
                        if(!nestedScrollActive && state != 0 && recyclerView.translationX == 0f){
                            // Uses the second-newest dx from onScrolled, doubled and negated: dx
                            // values 12 then 8 before idling give -24.
                            val i = -oldX[1] * 2
                            if (i != 0) {
                                animateSpring(recyclerView, i)
                                resetScrollHistory()
                            }
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Same shift as above, but of per-event dx, so oldX[2] holds the newest
                        // dx.
                        oldX[0] = oldX[1].also { oldX[1] = oldX[2] }.also { oldX[2] = dx }
                    }
                })
            }
        } else {
            // A new gesture stops a spring-back or bounce still running on the stored target, so
            // it does not pull against the finger.
            currentTarget.animate().cancel()
        }
    }

    override fun onStopNestedScroll(child: View) {
        parentHelper!!.onStopNestedScroll(child)
        // Type 0 is the touch type in the nested scrolling API.
        nestedScrollingChildHelper!!.stopNestedScroll(0)
        if (child.translationX != 0f) {
            // The offset returns to 0 over 300 ms; setListener(null) drops any listener that
            // animateSpring left on this animator.
            child.animate().setUpdateListener(springUpdateListener)
            child.animate().translationX(0f).setDuration(300)
                    .setInterpolator(DecelerateInterpolator()).setListener(null).start()
        }
        // Cleared after the return animation starts; the bounce checks also require translationX
        // to be 0, so they stay idle while it runs.
        nestedScrollActive = false
    }

    /**
     * 弹簧动画
     * @param view 控件
     * @param distance 运动距离
     * */
    private fun animateSpring(view: View, distance: Int) {
        // Moves the view to translationX = distance over 200 ms, reporting frames to
        // springUpdateListener and ending with HorizontalResetListener.
        view.animate().setUpdateListener(springUpdateListener)
        view.animate().translationX(distance.toFloat()).setDuration(200)
                .setInterpolator(DecelerateInterpolator()).setListener(HorizontalResetListener(view, this)).start()
    }

    private fun initialize() {
        // Both constructors call this after the property initializers have run, so the !! uses of
        // this helper and every read of oldX find a value.
        nestedScrollingChildHelper = NestedScrollingChildHelper(this)
        nestedScrollingChildHelper!!.setNestedScrollingEnabled(true)
        oldX = intArrayOf(0, 0, 0)
        overScrollMode = OVER_SCROLL_NEVER
        springUpdateListener = HorizontalLayoutUpdater(this)
    }

    /**
     * Three-slot history of recent movement, read by the bounce logic and zeroed by
     * resetScrollHistory.
     */
    private lateinit var oldX: IntArray
    internal var outOfBoundsListener: OutOfBoundsListener? = null

    private fun resetScrollHistory() {
        oldX[0] = 0
        oldX[1] = 0
        oldX[2] = 0
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        val helper = nestedScrollingChildHelper!!
        // If nested scrolling is enabled, any nested scroll in progress is ended before the flag
        // changes.
        if (helper.isNestedScrollingEnabled) {
            stopNestedScroll()
        }
        helper.isNestedScrollingEnabled = enabled
    }

    fun setOnOutOfBoundsListener(listener: OutOfBoundsListener?) {
        outOfBoundsListener = listener
    }

    interface OutOfBoundsListener {
        /**
         * Receives the target's translationX after each change made during a drag: positive when
         * pulled right, negative when pulled left.
         */
        fun onOutOfBounds(distance: Float)
    }

}
