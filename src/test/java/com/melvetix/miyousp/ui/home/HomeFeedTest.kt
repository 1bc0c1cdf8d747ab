/*
 * Loads the home feed from the local link server. The first test starts with a refused connection
 * so the refresh layout shows and the pager is hidden. It then retries with the working URL,
 * checks that a second tap within the throttle is ignored, and pages to the end to fetch the next
 * batch while recording every adapter insertion. The second test starts offline and checks that
 * the refresh layout shows, the no-network toast appears and no request is sent.
 */
package com.melvetix.miyousp.ui.home

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import app.data.presenter.DataPresenter
import app.ui.dialog.LoadingDialog
import app.util.ClickUtils
import com.melvetix.miyousp.App
import com.melvetix.miyousp.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home feed from the server stand-in on loopback, its error paths and its paging. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    @Test
    fun feedLoadsRetriesAndPages() {
        val server = startServer()
        val up = DataPresenter.baseUrl
        // The URL is changed before the activity is built, so the very first load already fails.
        DataPresenter.baseUrl = "http://127.0.0.1:1" // server error first: nothing listens there
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            val home = controller.setup().get().home()
            idleUntil { home.refreshNetworkLayout.visibility == View.VISIBLE }
            assertEquals(View.INVISIBLE, home.viewPager.visibility)
            // The observer is registered before the retry, so both batches are recorded.
            val inserted = home.viewPager.adapter!!.insertions()

            DataPresenter.baseUrl = up
            ClickUtils.lastClickTime = 0
            val tapped = System.currentTimeMillis()
            home.refreshNetworkLayout.performClick()
            // Adding the time the first tap took makes the second tap look as if it came at the
            // same moment, so it always falls inside the 800 ms throttle.
            ClickUtils.lastClickTime += System.currentTimeMillis() - tapped // however slowly the machine ran that tap
            home.refreshNetworkLayout.performClick() // within 800 ms: ignored
            idleUntil { home.videoUrls.size == 6 } // the default link + a batch of 5
            // Exactly one request shows that the second tap was dropped.
            assertEquals(1, server.requests)
            // Index 0 holds the default link, so the server's first link is at index 1.
            assertEquals("http://127.0.0.1:8090/videos/clip01.mp4", home.videoUrls[1])
            assertEquals(View.GONE, home.refreshNetworkLayout.visibility)
            assertEquals(View.VISIBLE, home.viewPager.visibility)
            assertNull(LoadingDialog.dialog) // shown by the retry, hidden once the list arrives

            // Index 5 is the last of six pages.
            home.viewPager.setCurrentItem(5, false) // the last page fetches the next batch
            idleUntil { home.videoUrls.size == 11 }
            assertEquals("http://127.0.0.1:8090/videos/clip10.mp4", home.videoUrls[10])
            // The first insertion adds six items at index 0 (the default link and five links). The
            // next adds five at index 6, for 11 in total.
            assertEquals(listOf(0 to 6, 6 to 5), inserted) // each batch is an insertion at the end
        } finally {
            controller.pause().stop().destroy()
            server.stop()
            DataPresenter.baseUrl = null
        }
    }

    @Test
    fun noNetworkShowsRefreshWithoutRequest() {
        val server = startServer()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The network is cleared before setup, so the first load already sees no connection.
            shadowOf(cm).setActiveNetworkInfo(null)
            val home = controller.setup().get().home()
            assertEquals(View.VISIBLE, home.refreshNetworkLayout.visibility)
            assertEquals(App.context.getString(com.melvetix.miyousp.R.string.network_error_is_not_available),
                ShadowToast.getTextOfLatestToast())
            ClickUtils.lastClickTime = 0
            home.refreshNetworkLayout.performClick()
            // Waits in real time so a background request, if one were sent, would reach the server
            // before the count is read.
            Thread.sleep(200)
            assertEquals(0, server.requests)
        } finally {
            controller.pause().stop().destroy()
            server.stop()
            DataPresenter.baseUrl = null
        }
    }
}
