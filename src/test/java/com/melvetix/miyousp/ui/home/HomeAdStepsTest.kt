/*
 * Pages through the home feed and reads which full-screen ad each page change shows.
 * mShowAdPosition counts the steps. Pages 1 and 2 give slots 1 and 2. Page 3 gives the GIF dialog,
 * which has no "AD" text. After that the slots alternate 3, 2, 3. Closing the GIF dialog switches
 * the activity to the video tab, and the later steps still move the home pager directly.
 */
package com.melvetix.miyousp.ui.home

import app.data.presenter.DataPresenter
import app.util.ClickUtils
import com.melvetix.miyousp.MainActivity
import com.melvetix.miyousp.R
import com.melvetix.miyousp.widget.floatingview.weight.GifView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Full-screen ads at steps 0, 1, 3, then alternating; the GIF dialog at step 2, whose close opens the video tab. */
@RunWith(RobolectricTestRunner::class)
class HomeAdStepsTest {

    @Test
    fun adStepsInOrder() {
        val server = startServer()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            val activity = controller.setup().get()
            val home = activity.home()
            // Waits until the home feed has its first six links before paging.
            idleUntil { home.videoUrls.size == 6 }
            /** Selects a page and returns the slot of the full-screen ad it shows, closing that ad. */
            fun select(page: Int): String {
                home.viewPager.setCurrentItem(page, false)
                // The ad appears as a dialog posted on the main looper, so the test waits until
                // the latest dialog is showing.
                idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
                val root = ShadowDialog.getLatestDialog().window!!.decorView
                // The second line of the "AD" text is the slot name. A dialog without that text,
                // such as the GIF dialog, gives "none".
                val slot = root.findText("AD")?.text?.lines()?.get(1) ?: "none"
                // Closing the ad makes sure the next step's dialog is the latest one shown.
                root.findText("关闭")?.performClick()
                return slot
            }
            assertEquals("YOUR_AD_SLOT_ID_1", select(1))
            assertEquals("YOUR_AD_SLOT_ID_2", select(2))
            assertEquals(2, home.mShowAdPosition)
            assertEquals("none", select(3)) // step 2: the GIF dialog
            // The helper holds the GIF dialog opened at step 2.
            val gifDialog = home.helper!!.dialog
            assertEquals(3, home.mShowAdPosition)
            // The GIF must be playing when the dialog opens.
            assertFalse(gifDialog.findViewById<GifView>(R.id.iv_show_ad_float)!!.paused)

            // Zeroing the throttle makes sure this click is not dropped because of an earlier one.
            ClickUtils.lastClickTime = 0
            gifDialog.findViewById<android.view.View>(R.id.rl_parent_container_float)!!.performClick()
            assertFalse(gifDialog.isShowing)
            idleUntil { activity.navView.selectedItemId == R.id.navigation_awesome_video } // 300 ms later

            assertEquals("YOUR_AD_SLOT_ID_3", select(4))
            assertEquals("YOUR_AD_SLOT_ID_2", select(5))
            assertEquals("YOUR_AD_SLOT_ID_3", select(6))
            // Six page changes leave the counter at 6.
            assertTrue(home.mShowAdPosition == 6)
        } finally {
            controller.pause().stop().destroy() // the video tab it opened stops its unlock counter
            server.stop()
            DataPresenter.baseUrl = null
        }
    }
}
