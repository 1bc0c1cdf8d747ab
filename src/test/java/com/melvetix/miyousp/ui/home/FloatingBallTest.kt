/*
 * Checks the floating ball that HomeFragment adds as a window view: where it starts, how far it
 * follows a drag, and that a tap opens the video tab. The ball is hidden while another tab is
 * selected and removed when the activity is destroyed. FloatingView keeps its last position in
 * static lastX and lastY, which the test sets to -1 first so the starting place must be worked out
 * fresh. Every expected number comes from the view's own screenWidth, screenHeight, margin and
 * bottomOffset.
 */
package com.melvetix.miyousp.ui.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.melvetix.miyousp.MainActivity
import com.melvetix.miyousp.R
import com.melvetix.miyousp.widget.floatingview.weight.FloatingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The floating ball is a window view placed bottom right, dragged, hidden with its tab, removed on destroy. */
@RunWith(RobolectricTestRunner::class)
class FloatingBallTest {
    /**
     * Builds a single-pointer MotionEvent at (x, y) using the current uptime and sends it through
     * dispatchTouchEvent, the way a finger touch would arrive.
     */
    private fun FloatingView.touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun ballFollowsTheHomeTab() {
        FloatingView.lastX = -1
        FloatingView.lastY = -1
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // floatingView is private in HomeFragment, so it is read by reflection.
        val ball = HomeFragment::class.java.getDeclaredField("floatingView")
            .apply { isAccessible = true }.get(activity.home()) as FloatingView
        idleUntil { ball.isAttachedToWindow }
        // Bottom right means x is screenWidth minus margin and y is screenHeight minus
        // bottomOffset minus margin.
        assertEquals(ball.screenWidth - ball.margin, FloatingView.lastX)
        assertEquals(ball.screenHeight - ball.bottomOffset - ball.margin, FloatingView.lastY)

        // A drag from (300, 300) to (200, 100) moves x by -100, so lastX ends 100 left of its
        // start. lastY must equal the window params' y.
        ball.touch(MotionEvent.ACTION_DOWN, 300f, 300f)
        ball.touch(MotionEvent.ACTION_MOVE, 200f, 100f)
        ball.touch(MotionEvent.ACTION_UP, 200f, 100f)
        assertEquals(ball.screenWidth - ball.margin - 100, FloatingView.lastX)
        assertEquals(ball.windowParams.y, FloatingView.lastY)

        ball.touch(MotionEvent.ACTION_DOWN, 10f, 10f) // a tap is a click: the video tab
        ball.touch(MotionEvent.ACTION_UP, 10f, 10f)
        idleUntil { activity.navView.selectedItemId == R.id.navigation_awesome_video }
        // Leaving the home tab makes the ball INVISIBLE, which keeps it attached to the window.
        assertEquals(View.INVISIBLE, ball.visibility)
        activity.navView.selectedItemId = R.id.navigation_home
        idleUntil { ball.visibility == View.VISIBLE }

        // Destroying the activity removes the ball from the window, and the saved position stays a
        // real one rather than -1.
        controller.pause().stop().destroy()
        assertFalse(ball.isAttachedToWindow)
        assertTrue(FloatingView.lastX >= 0)
    }
}
