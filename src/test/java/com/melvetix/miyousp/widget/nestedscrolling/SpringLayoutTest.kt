/*
 * Drives SpringLayout, and HorizontalSpringLayout in the second test, with synthetic input and
 * checks the translations that result. The first test nests a tall SpringScrollView, records every
 * offset reported to the out-of-bounds listener and counts refreshes while fake time passes. The
 * second test calls onNestedPreScroll directly on a bare view that starts out already offset.
 */
package com.melvetix.miyousp.widget.nestedscrolling

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpringLayoutTest {
    /**
     * Presses at y 10, moves 40 px down per step at 20 ms apart, then releases at the same spot
     * 500 ms after the last move. Two steps end at y 90, an 80 px pull; ten steps end at y 410, a
     * 400 px pull.
     */
    private fun drag(view: View, steps: Int) {
        val t0 = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 50f, 10f, 0))
        for (i in 1..steps) {
            view.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 20L, MotionEvent.ACTION_MOVE, 50f, 10f + i * 40, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + steps * 20L + 500, MotionEvent.ACTION_UP, 50f, 10f + steps * 40, 0))
    }

    @Test
    fun nestedDragPullsAndSnapsBackAndRefreshesOnce() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val layout = SpringLayout(activity)
        // A 2000 px child gives the scroll view content to scroll, and the scroll view starts at
        // the top.
        val scrollView = SpringScrollView(activity).apply { addView(View(activity), FrameLayout.LayoutParams(MATCH_PARENT, 2000)) }
        layout.addView(scrollView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        layout.refreshEnabled = true
        var refreshes = 0
        layout.setOnRefreshLoadMoreListener(object : SpringLayout.RefreshLoadMoreListener {
            override fun onRefresh() { refreshes++ }
            override fun onLoadMore() {}
        })
        val offsets = ArrayList<Float>()
        layout.setOnOutOfBoundsListener(object : SpringLayout.OutOfBoundsListener {
            override fun onTranslationChanged(translationY: Float) { offsets.add(translationY) }
        })
        activity.setContentView(layout)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(layout.refreshHeight > 0)

        // a short pull stays under the header height: it moves, then springs back without a refresh
        drag(layout, 2)
        // An 80 px drag is expected to move the view by some amount, but by less than the header
        // height.
        assertTrue(offsets.max() > 0 && offsets.max() < layout.refreshHeight)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0f, scrollView.translationY)
        assertEquals(0, refreshes)

        // a long pull past the header height settles there, refreshes once, then snaps back
        drag(layout, 10)
        assertTrue(scrollView.translationY > layout.refreshHeight)
        // After release the view is expected to come back from its overshoot to rest exactly at
        // refreshHeight within 500 ms, with one refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(layout.refreshHeight, scrollView.translationY)
        assertEquals(1, refreshes)
        // Three more seconds bring it back to 0 without a second refresh, so holding at the header
        // does not refresh again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(0f, scrollView.translationY)
        assertEquals(1, refreshes)
    }

    @Test
    fun preScrollPastZeroConsumesOnlyTheOffsetItUndoes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val target = View(activity)
        val consumed = IntArray(2)
        // Each pair is a starting offset and a pre-scroll of 15 px in the same direction. Offset
        // 10 with move 15 should consume 10, leaving 5 for the child, and reset the translation to
        // 0 instead of overshooting to -5.
        for ((offset, move) in listOf(10f to 15, -10f to -15)) {
            target.translationX = offset
            // consumed is zeroed before each call. The horizontal layout reports in index 0 (dx)
            // and the vertical one in index 1 (dy).
            HorizontalSpringLayout(activity).onNestedPreScroll(target, move, 0, consumed.apply { fill(0) })
            assertEquals(offset.toInt(), consumed[0])
            assertEquals(0f, target.translationX)
            target.translationY = offset
            SpringLayout(activity).onNestedPreScroll(target, 0, move, consumed.apply { fill(0) })
            assertEquals(offset.toInt(), consumed[1])
            assertEquals(0f, target.translationY)
        }
    }
}
