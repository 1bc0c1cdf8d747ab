/*
 * Lets its scrolling child be dragged past either end with growing resistance, moves a header
 * placed above its top edge by the same offset, and animates the offset back when the drag stops.
 * Drags arrive through onNestedPreScroll, which first shrinks an existing offset, and through
 * onNestedScroll, which turns unconsumed distance into more offset. Both also pass scrolls on to
 * this view's own nested parent through childHelper. onStopNestedScroll calls snapBack, which
 * settles at refreshHeight or -loadMoreHeight to fire the listener, or else at zero. When no drag
 * is active, scroll listeners on the first target turn a fling that hits an edge into a short
 * bounce.
 */
package com.melvetix.miyousp.widget.nestedscrolling

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.ui.spring.LoadingContent
import app.ui.spring.SpringContent
import app.ui.spring.SpringLayoutSettler
import app.ui.spring.SpringLayoutStarter
import app.ui.spring.SpringLayoutUpdateListener
import app.ui.spring.SpringResetListener
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParentHelper
import kotlin.math.absoluteValue

class SpringLayout : ViewGroup {

    /**
     * Supplies the header added in init; its contentView always gets the same translationY as the
     * target.
     */
    internal var refreshHeader: SpringContent? = null

    /**
     * Forwards scrolls to this view's own nested-scrolling parent; created and enabled in init.
     */
    private var childHelper: NestedScrollingChildHelper? = null

    /**
     * The getter below creates the helper on first access, so the non-null assertion in
     * getNestedScrollAxes holds even before any nested scroll.
     */
    private var parentHelper: NestedScrollingParentHelper? = null
        get() {
            if (field == null) {
                field = NestedScrollingParentHelper(this)
            }
            return field
        }
    /**
     * The first view that starts a nested scroll here; it is the view that gets translated and
     * animated, and listeners are attached to it once.
     */
    internal var scrollTarget: View? = null
    /**
     * In the SpringScrollView path this holds an older oldY, the latest oldY and the current
     * scrollY; in the RecyclerView path it holds the last three dy values.
     */
    private lateinit var scrollHistory: IntArray
    /**
     * -1 when the target is at its top, 1 at its bottom, DEFAULT_STATE otherwise; recomputed by
     * the target listeners.
     */
    private var scrollDirection = DEFAULT_STATE
    /**
     * Set once a refresh or load-more callback fires, so a later settle at the same spot doesn't
     * fire again; only an animation back to zero clears it.
     */
    private var refreshing = false
    /**
     * Replaced by the header's measured height in onMeasure; downward pulls beyond it settle here
     * when refresh is enabled.
     */
    var refreshHeight = 64f
    /**
     * Upward pulls beyond this settle at its negative when load more is enabled.
     */
    var loadMoreHeight = 32f
    private var refreshRunnable: Runnable? = null
    private var loadMoreRunnable: Runnable? = null
    /**
     * Attached to the target's property animator in onNestedScrollAccepted, so it runs on every
     * frame of the target's animations.
     */
    private var updateListener: ValueAnimator.AnimatorUpdateListener? = null
    /**
     * Milliseconds between the refresh callback and refreshRunnable running; loadMoreDelay plays
     * the same part for loadMoreRunnable.
     */
    private val refreshDelay = 1024
    private val loadMoreDelay = 256
    /**
     * True from onNestedScrollAccepted until onStopNestedScroll ends, so the edge-bounce listeners
     * act only on scrolling that no drag drives.
     */
    internal var nestedScrolling = false
    private var handler: Handler? = null
    internal var outOfBoundsListener: OutOfBoundsListener? = null
    /**
     * The setter shows or hides the header view, so turning refresh off also hides the header.
     */
    var refreshEnabled = false
        set(value) {
            field = value
            refreshHeader?.contentView?.apply {
                visibility = if (value) View.VISIBLE else View.GONE
            }
        }
    private var refreshLoadMoreListener: RefreshLoadMoreListener? = null

    var loadMoreEnabled = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)
    }

    private fun init(context: Context) {
        childHelper = NestedScrollingChildHelper(this)
        childHelper?.isNestedScrollingEnabled = true

        scrollHistory = IntArray(3) // 始终只保存3个值
        overScrollMode = View.OVER_SCROLL_NEVER
        updateListener = SpringLayoutUpdateListener(this)
        // Handler() binds to the looper of the thread running the constructor; the delayed
        // runnables run there.
        handler = Handler()
        refreshRunnable = SpringLayoutStarter(this)
        loadMoreRunnable = SpringLayoutSettler(this)
        refreshHeader = LoadingContent(context)

        addView(refreshHeader!!.contentView)
        // Self-assignment runs the setter, so the newly added header starts GONE while
        // refreshEnabled is still false.
        refreshEnabled = refreshEnabled
    }

    fun setOnOutOfBoundsListener(listener: OutOfBoundsListener?) {
        outOfBoundsListener = listener
    }

    fun setOnRefreshLoadMoreListener(listener: RefreshLoadMoreListener?) {
        refreshLoadMoreListener = listener
    }

    override fun getNestedScrollAxes(): Int {
        return parentHelper!!.nestedScrollAxes
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                val childMeasuredWidth = childView.measuredWidth
                val childMeasuredHeight = childView.measuredHeight
                if (childView == refreshHeader?.contentView) {
                    // The header sits entirely above the top edge (top at -height, bottom at 0),
                    // so it only shows when translated down with the target; a 64 px header at
                    // translationY 64 fills the first 64 px.
                    childView.layout(
                        0,
                        -childMeasuredHeight,
                        childMeasuredWidth,
                        0
                    )
                } else {
                    // 不设置偏移
                    childView.layout(
                        0,
                        0,
                        childMeasuredWidth,
                        childMeasuredHeight
                    )
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sizes this view from the specs alone; children are then measured with
        // the same specs, and their size does not change the layout's own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                if (childView == refreshHeader?.contentView) {
                    // Keeps the refresh settle point equal to the header's height, so the header
                    // is exactly fully shown while refreshing.
                    refreshHeight = childView.measuredHeight.toFloat()
                }
            }
        }
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return super.onNestedFling(target, velocityX, velocityY, consumed)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return super.onNestedPreFling(target, velocityX, velocityY)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        super.onNestedPreScroll(target, dx, dy, consumed)
        // While the target is still displaced, scrolling back toward zero first shrinks the
        // offset, so the content does not scroll until the spring has closed. The header's offset
        // follows the target's. A step past zero consumes only the offset it undoes (dy + result).
        if (dy > 0 && target.translationY > 0) {
            val result = target.translationY - dy
            if (result >= 0) {
                target.translationY = result
                refreshHeader?.contentView?.translationY = result
                consumed[1] = dy
            } else {
                // Example: translationY 20 and dy 30 give result -10, so the offset becomes 0 and
                // consumed[1] is 30 + (-10) = 20.
                target.translationY = 0f
                refreshHeader?.contentView?.translationY = 0f
                consumed[1] = (dy + result).toInt()
            }
            // Reported with the final offset, including 0 once the spring has closed.
            outOfBoundsListener?.onTranslationChanged(target.translationY)
        } else if (dy < 0 && target.translationY < 0) {
            val result = target.translationY - dy
            if (result <= 0) {
                target.translationY = result
                refreshHeader?.contentView?.translationY = result
                consumed[1] = dy
            } else {
                // Example: translationY -20 and dy -30 give result 10, so the offset is cleared
                // and consumed[1] is -30 + 10 = -20.
                target.translationY = 0f
                refreshHeader?.contentView?.translationY = 0f
                consumed[1] = (dy + result).toInt()
            }
            outOfBoundsListener?.onTranslationChanged(target.translationY)
        } else {
            // With no offset to undo, the pre-scroll goes up to this view's own nested parent,
            // which may fill consumed before the target scrolls.
            childHelper?.dispatchNestedPreScroll(dx, dy, consumed, null)
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        super.onNestedScroll(
            target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed
        )
        // Unconsumed distance goes to this view's nested parent first; the same dyUnconsumed then
        // also stretches the target below.
        childHelper?.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed, null
        )
        //从子View传来的未消费的滚动距离在满足条件时拖动自己（拉长距离的核心代码）
        if (dyUnconsumed < 0) {
            // Each step is scaled by 1 - t/(t + 128), so resistance grows with the offset t: at t
            // 0 a dyUnconsumed of -10 adds 10, at t 128 it adds 5, at t 384 it adds 2 because
            // toInt truncates 2.5.
            target.translationY = target.translationY - (dyUnconsumed * (1f - target.translationY / (target.translationY + 128f))).toInt()
            refreshHeader?.contentView?.translationY = target.translationY
            outOfBoundsListener?.onTranslationChanged(target.translationY)
        } else if (dyUnconsumed > 0) {
            // Mirror of the top case with a negative offset: at t -128 a dyUnconsumed of 10 is
            // scaled by 1 - 128/256 = 0.5, so t becomes -133.
            target.translationY = target.translationY - (dyUnconsumed * (1f - (-target.translationY) / (128f - target.translationY))).toInt()
            refreshHeader?.contentView?.translationY = target.translationY
            outOfBoundsListener?.onTranslationChanged(target.translationY)
        }
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        // Marks a drag in progress so the edge listeners below leave the target alone until
        // onStopNestedScroll.
        nestedScrolling = true
        parentHelper?.onNestedScrollAccepted(child, target, axes)
        // Only the vertical bit of axes is passed on, so this view's own parent sees a vertical
        // nested scroll.
        childHelper?.startNestedScroll(axes and View.SCROLL_AXIS_VERTICAL)

        // Listeners are attached only the first time; afterwards a new drag cancels any running
        // snap or bounce so the finger takes over from the current offset.
        if (scrollTarget == null) {
            scrollTarget = target
            // animate() returns the view's single property animator, so this update listener stays
            // in place for every later animate() call on the target.
            target.animate()?.apply {
                setUpdateListener(updateListener)
            }

            if (target is SpringScrollView) {
                target.addOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                    override fun onScrollChange(
                        v: NestedScrollView?,
                        scrollX: Int,
                        scrollY: Int,
                        oldX: Int,
                        oldY: Int
                    ) {
                        v?.also {
                            scrollHistory[0] = scrollHistory[1]
                            // scrollHistory[0] ends up holding the oldY of the previous callback,
                            // so the delta below spans two callbacks.
                            scrollHistory[1] = oldY
                            scrollHistory[2] = scrollY
                            // Top is checked first, so a target that can scroll neither way counts
                            // as being at its top.
                            scrollDirection = when {
                                !it.canScrollVertically(-1) -> -1
                                !it.canScrollVertically(1) -> 1
                                else -> DEFAULT_STATE
                            }
                            if (scrollDirection != DEFAULT_STATE && !nestedScrolling) {
                                // Bounces only from rest, so a fling never adds to an offset that
                                // is still present.
                                if (it.translationY == 0f) {
                                    // Example: reaching the top with a previous oldY of 40 and
                                    // scrollY 0 gives delta 40, so the target springs down 40 px;
                                    // at the bottom scrollY is larger and delta is negative.
                                    val delta = (scrollHistory[0] - scrollHistory[2])
                                    if (delta != DEFAULT_STATE) {
                                        animateTargetTo(this@SpringLayout, delta)
                                        // Cleared so the next edge contact doesn't reuse these
                                        // values.
                                        resetScrollHistory(this@SpringLayout)
                                    }
                                }
                            }
                        }
                    }
                })
            } else if (target is RecyclerView) {
                // Turns off the RecyclerView's own edge effect, leaving the translation bounce as
                // the only one.
                target.overScrollMode = View.OVER_SCROLL_NEVER
                target.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // The edge check runs only once scrolling has fully stopped, unlike the
                        // SpringScrollView path, which checks on every scroll change.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            scrollDirection = when {
                                !target.canScrollVertically(-1) -> -1
                                !target.canScrollVertically(1) -> 1
                                else -> DEFAULT_STATE
                            }
                            if (scrollDirection != DEFAULT_STATE && !nestedScrolling) {
                                if (recyclerView.translationY == 0f) {
                                    // The second-latest dy is doubled and negated: a dy of -15
                                    // while flinging toward the top gives delta 30, a downward
                                    // bounce.
                                    val delta = -(scrollHistory[1] * 2)
                                    if (delta != DEFAULT_STATE) {
                                        animateTargetTo(this@SpringLayout, delta)
                                        resetScrollHistory(this@SpringLayout)
                                    }
                                }
                            }
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Keeps the last three dy values, with the newest at index 2.
                        scrollHistory[0] = scrollHistory[1]
                        scrollHistory[1] = scrollHistory[2]
                        scrollHistory[2] = dy
                    }
                })
            }
        } else {
            scrollTarget?.animate()?.cancel()
        }
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Accepts any nested scroll whose axes include vertical; horizontal-only scrolls are
        // refused.
        return nestedScrollAxes and View.SCROLL_AXIS_VERTICAL != DEFAULT_STATE
    }

    override fun onStopNestedScroll(child: View) {
        // snapBack runs while nestedScrolling is still true and does nothing when the target is
        // already at zero.
        parentHelper?.onStopNestedScroll(child)
        childHelper?.stopNestedScroll(0)
        snapBack()
        nestedScrolling = false
    }

    /**
     * Picks the settle point from the offset: with refreshHeight 64, an offset of 100 settles at
     * 64, while 50 or exactly 64 go back to 0; with loadMoreHeight 32, -40 settles at -32 when
     * load more is enabled. Each case replaces the listener on the shared animator.
     */
    internal fun snapBack() {
        scrollTarget?.apply {
            if (translationY != DEFAULT_STATE.toFloat()) {
                when {
                    translationY > 0 && translationY > refreshHeight && refreshEnabled -> {
                        animate().translationY(refreshHeight)
                            .setDuration(300).setInterpolator(DecelerateInterpolator())
                            .setListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    // Rechecks the flag and the current offset when the animation
                                    // ends instead of trusting the state at its start, so a pull
                                    // fires the callback only while refreshing is false.
                                    if (!refreshing && translationY > 0 && translationY <= refreshHeight && refreshEnabled) {
                                        // Refresh callback
                                        refreshLoadMoreListener?.onRefresh()
                                        // Now set the refreshing flag
                                        refreshing = true
                                        refreshHeader!!.onDetach()
                                        // Removing first leaves at most one refreshRunnable
                                        // pending; it runs refreshDelay (1024) ms later.
                                        this@SpringLayout.handler!!.removeCallbacks(refreshRunnable!!)
                                        this@SpringLayout.handler!!.postDelayed(refreshRunnable!!, refreshDelay.toLong())
                                    }
                                }
                            }).start()
                    }
                    translationY < 0 && translationY.absoluteValue > loadMoreHeight && loadMoreEnabled -> {
                        animate().translationY(-loadMoreHeight)
                            .setDuration(300).setInterpolator(DecelerateInterpolator())
                            .setListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    // Same guard as the refresh case, mirrored for a negative
                                    // offset within loadMoreHeight.
                                    if (!refreshing && translationY < 0.0f && translationY.absoluteValue <= loadMoreHeight && loadMoreEnabled) {
                                        // Load more callback
                                        refreshLoadMoreListener?.onLoadMore()
                                        // Now set the refreshing flag
                                        refreshing = true
                                        this@SpringLayout.handler!!.removeCallbacks(loadMoreRunnable!!)
                                        // Queues loadMoreRunnable loadMoreDelay (256) ms later,
                                        // replacing any pending one.
                                        this@SpringLayout.handler!!.postDelayed(loadMoreRunnable!!, loadMoreDelay.toLong())
                                    }
                                }
                            }).start()
                    }
                    else -> {
                        animate().translationY(0.0f).setDuration(300)
                            .setInterpolator(DecelerateInterpolator())
                            .setListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    // Returning to zero is the one place that clears refreshing,
                                    // which lets the next pull trigger again.
                                    if (refreshing) {
                                        refreshing = false
                                    }
                                }
                            }).start()
                    }
                }
            }
        }
    }

    /**
     * Receives the target's translationY after each drag step in the nested pre-scroll and scroll
     * handlers.
     */
    interface OutOfBoundsListener {
        fun onTranslationChanged(translationY: Float)
    }

    /**
     * onRefresh fires after a downward pull past refreshHeight settles, onLoadMore after an upward
     * pull past loadMoreHeight settles.
     */
    interface RefreshLoadMoreListener {
        fun onRefresh()
        fun onLoadMore()
    }

    companion object {

        /**
         * Zero; serves both as the neutral scrollDirection and as a plain zero in comparisons.
         */
        const val DEFAULT_STATE = 0

        private fun resetScrollHistory(layout: SpringLayout) {
            layout.scrollHistory.also {
                it[0] = 0
                it[1] = 0
                it[2] = 0
            }
        }
        /**
         * Moves the target to value over 200 ms; because the animator is shared,
         * SpringResetListener replaces any listener that snapBack set.
         */
        private fun animateTargetTo(layout: SpringLayout, value: Int) {
            layout.scrollTarget?.animate()
                ?.translationY(value.toFloat())
                ?.setDuration(200)
                ?.setInterpolator(DecelerateInterpolator())
                ?.setListener(SpringResetListener(value, layout))
                ?.start()
        }
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        // Does nothing while childHelper is still null, before init assigns it.
        childHelper?.also {
            // stop a running nested scroll before the flag changes
            if (it.isNestedScrollingEnabled) {
                stopNestedScroll()
            }
            it.isNestedScrollingEnabled = enabled
        }
    }
}
