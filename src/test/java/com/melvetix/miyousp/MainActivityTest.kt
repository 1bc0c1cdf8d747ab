/*
 * Drives MainActivity's bottom navigation through bus event 2000006, whose payload is the tab
 * index (0 home, 1 video, 2 my). It checks that switching only hides and shows the tab fragments,
 * so the same HomeFragment instance comes back. It tests the two-second back-press rule by moving
 * the activity's lastBackPressTime back instead of waiting.
 */
package com.melvetix.miyousp

import app.core.common.event.BusEvent
import com.melvetix.miyousp.ui.awesomevideo.WonderfulVideoFragment
import com.melvetix.miyousp.ui.home.fragment
import com.melvetix.miyousp.ui.home.idleUntil
import com.melvetix.miyousp.ui.my.MyFragment
import com.melvetix.miyousp.ui.home.HomeFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Three tabs kept alive by hide/show, tab by index (2000006), back twice within 2 s exits. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsBackAndTabByIndex() {
        // setup() creates, starts, resumes and shows the activity, so the home tab is already
        // visible when it returns.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(3, activity.navView.menu.size())
        val home = activity.fragment(HomeFragment::class.java)!!
        assertTrue(home.isVisible)

        // The switch finishes on the main looper, so each post is followed by idleUntil before
        // anything is asserted.
        EventBus.getDefault().post(BusEvent(2000006, 2))
        idleUntil { activity.fragment(MyFragment::class.java)?.isVisible == true }
        assertEquals(R.id.navigation_my, activity.navView.selectedItemId)
        assertTrue(home.isHidden)
        EventBus.getDefault().post(BusEvent(2000006, 1))
        idleUntil { activity.fragment(WonderfulVideoFragment::class.java)?.isVisible == true }
        EventBus.getDefault().post(BusEvent(2000006, 0))
        idleUntil { home.isVisible }
        assertSame(home, activity.fragment(HomeFragment::class.java)) // shown again, not recreated
        assertTrue(activity.fragment(MyFragment::class.java)!!.isHidden)

        // The first press only shows the exit prompt toast and records when it happened.
        activity.onBackPressed()
        idleUntil { ShadowToast.getTextOfLatestToast() == "再按一次退出程序" }
        assertFalse(activity.isFinishing)
        // Moving the recorded time back 2.5 seconds puts it outside the two-second window, so the
        // next press counts as a first press.
        activity.lastBackPressTime -= 2500 // the next press comes too late: toasts again
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // This press comes within the window of the previous one, so the activity finishes.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy() // the video tab it opened stops its unlock counter
    }
}
