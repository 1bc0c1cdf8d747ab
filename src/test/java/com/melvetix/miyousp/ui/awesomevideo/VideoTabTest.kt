/*
 * Tests the video tab in MainActivity against the local link server. While locked, the tab shows
 * an obscured image and an unlock dialog, and the reward ad unlocks playback. Tab events (2000006)
 * must update the previous tab without adding links or dialogs twice. Without a network the tab
 * shows a refresh view that retries. AdState, DataPresenter and ClickUtils hold static state, so
 * @Before and @After reset it, and steps zero ClickUtils.lastClickTime to get past its click
 * throttle. Every activity built is kept in activities so @After can destroy it.
 */
package com.melvetix.miyousp.ui.awesomevideo

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.common.event.BusEvent
import app.data.presenter.DataPresenter
import app.ui.binding.LayoutPagerBinding
import app.ui.dialog.LoadingDialog
import app.util.ClickUtils
import com.melvetix.miyousp.App
import com.melvetix.miyousp.MainActivity
import com.melvetix.miyousp.R
import com.melvetix.miyousp.ad.AdState
import com.melvetix.miyousp.ui.home.findText
import com.melvetix.miyousp.ui.home.fragment
import com.melvetix.miyousp.ui.home.idleUntil
import com.melvetix.miyousp.ui.home.insertions
import com.melvetix.miyousp.ui.home.startServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** The locked video tab, its unlock dialog, the reward-ad unlock, tab events and the no-network path. */
@RunWith(RobolectricTestRunner::class)
class VideoTabTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server and,
     * through startServer, a cleared bus.
     */
    private val server = startServer()
    private val activities = ArrayList<org.robolectric.android.controller.ActivityController<MainActivity>>()

    @Before
    fun reset() {
        // The unlock flags are static. A value left over from another test would skip the locked
        // state these tests start from.
        AdState.isUnlocked = false
        AdState.unlockedUrls = ArrayList()
        // Every link plays as a 60-second clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 10) }
    }

    @After
    fun stop() {
        activities.forEach { it.pause().stop().destroy() } // off the bus for the next test
        server.stop()
        DataPresenter.baseUrl = null
    }

    private fun openVideoTab(): WonderfulVideoFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { activities.add(it) }.setup().get()
        // Setting selectedItemId runs the same selection listener that a tap on the bar would.
        activity.navView.selectedItemId = R.id.navigation_awesome_video // the bottom-bar tap
        idleUntil { activity.fragment(WonderfulVideoFragment::class.java)?.isVisible == true }
        return activity.fragment(WonderfulVideoFragment::class.java) as WonderfulVideoFragment
    }

    /**
     * Dialogs that are still showing and contain the unlock button. distinct() makes a dialog that
     * was shown more than once count only once.
     */
    private fun unlockDialogs(): List<Dialog> =
        ShadowDialog.getShownDialogs().distinct().filter { it.isShowing && it.findViewById<View>(R.id.btn_unlock_now) != null }

    /**
     * The fragment's binding is cast to the pager layout to reach its views.
     */
    private val WonderfulVideoFragment.views get() = binding as LayoutPagerBinding

    @Test
    fun unlockNowThroughRewardAdPlays() {
        val video = openVideoTab()
        // Five items is the server's first batch of links.
        idleUntil { video.views.vp2.adapter!!.itemCount == 5 }
        val dialog = unlockDialogs().single()
        val avatars = (dialog.findViewById<RecyclerView>(R.id.user_recyclerview)!!.adapter as AvatarAdapter).avatarResIds
        // The dialog's avatar list must hold six different images.
        assertEquals(6, avatars.toSet().size)
        assertEquals(View.VISIBLE, video.views.ivObscuredImage.visibility)
        assertNull(video.getVideoView().parent) // nothing plays before unlock

        dialog.findViewById<View>(R.id.btn_unlock_now)!!.performClick()
        assertFalse(dialog.isShowing)
        // Finds the reward ad's view among the shown dialogs by a text that starts with "AD" and
        // names the reward slot.
        fun rewardAd() = ShadowDialog.getShownDialogs().map { it.window!!.decorView }
            .firstOrNull { it.findText("AD")?.text?.contains("YOUR_REWARD_AD_SLOT_ID") == true }
        idleUntil { video.mRewardVideoAd != null && rewardAd() != null }
        rewardAd()!!.findText("关闭")!!.performClick() // the reward is granted: bus event 2000004
        idleUntil { video.getVideoView().isPlaying }
        assertTrue(AdState.isUnlocked)
        assertEquals(View.GONE, video.views.ivObscuredImage.visibility)
        // After the unlock, playback starts from position 0.
        assertEquals(0, video.mCurrentPosition)
    }

    @Test
    fun tabEventsKeepPreviousTabAndNoSecondDialog() {
        // With these two links already unlocked, the tab starts with exactly these two pages.
        AdState.unlockedUrls = mutableListOf("http://127.0.0.1:8090/videos/clip01.mp4", "http://127.0.0.1:8090/videos/clip02.mp4")
        val video = openVideoTab()
        assertEquals(2, video.views.vp2.adapter!!.itemCount)
        // Going to 0 and then 2 leaves mPreviousTab at 0, the tab that was current before the last
        // switch. Coming back to 1 then sets it to 2.
        EventBus.getDefault().post(BusEvent(2000006, 0))
        EventBus.getDefault().post(BusEvent(2000006, 2))
        // mPreviousTab is private, so it is read by reflection.
        val previous = WonderfulVideoFragment::class.java.getDeclaredField("mPreviousTab").apply { isAccessible = true }
        assertEquals(0, previous.getInt(video))
        EventBus.getDefault().post(BusEvent(2000006, 1))
        assertEquals(2, previous.getInt(video))
        assertEquals(2, video.views.vp2.adapter!!.itemCount) // the links already shown are not added again
        assertEquals(1, unlockDialogs().size) // still the first one
        assertNull(video.getVideoView().parent)

        // The click only closes the dialog. No reward ad is loaded and nothing is unlocked.
        unlockDialogs().single().findViewById<View>(R.id.unlock_tv)!!.performClick() // "later": only closes
        idleUntil { unlockDialogs().isEmpty() }
        assertNull(video.mRewardVideoAd)
        assertFalse(AdState.isUnlocked)

        // The unlock counter is a coroutine scope. Reopening the tab must cancel the old scope and
        // start a new one.
        val counter = WonderfulVideoFragment::class.java.getDeclaredField("mUnlockJob").apply { isAccessible = true }
        val firstCounter = counter.get(video) as CoroutineScope
        EventBus.getDefault().post(BusEvent(2000006, 2))
        EventBus.getDefault().post(BusEvent(2000006, 1)) // still locked: the dialog shows again
        assertEquals(1, unlockDialogs().size)
        assertFalse(firstCounter.isActive) // with its own counter only

        // Records insertions from this point on. Appending one link after the two existing ones
        // must give one insertion at index 2 with count 1.
        val inserted = video.views.vp2.adapter!!.insertions()
        video.appendVideoUrls(listOf("http://127.0.0.1:8090/videos/clip03.mp4"))
        assertEquals(listOf(2 to 1), inserted)
    }

    @Test
    fun noNetworkShowsRefreshThenRetries() {
        val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network info is kept so it can be restored later in the test.
        val network = cm.activeNetworkInfo
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        val video = openVideoTab()
        val refresh = video.views.refreshNetwork
        assertEquals(View.VISIBLE, refresh.visibility)
        assertEquals(App.context.getString(R.string.mobile_tip_no_net), ShadowToast.getTextOfLatestToast())
        // While offline the tab never sent a request to the server.
        assertEquals(0, server.requests)

        shadowOf(cm).setActiveNetworkInfo(network)
        val up = DataPresenter.baseUrl
        // Nothing listens on port 1, so the connection is refused and the fetch fails.
        DataPresenter.baseUrl = "http://127.0.0.1:1" // the server fails: nothing listens there
        ClickUtils.lastClickTime = 0
        refresh.performClick()
        // The refresh view is disabled while the request runs, so more taps cannot start more
        // requests.
        assertFalse(refresh.isEnabled)
        idleUntil { refresh.isEnabled } // the error makes it usable again
        assertNull(LoadingDialog.dialog)

        DataPresenter.baseUrl = up
        ClickUtils.lastClickTime = 0
        refresh.performClick()
        // With the working URL restored, the retry loads the first batch of five.
        idleUntil { video.views.vp2.adapter!!.itemCount == 5 }
        assertEquals(1, server.requests)
        assertEquals(View.GONE, refresh.visibility)
        assertTrue(refresh.isEnabled)
        assertNull(LoadingDialog.dialog)
        // The links arrived but the tab is still locked, so exactly one unlock dialog is showing.
        assertNotNull(unlockDialogs().singleOrNull())
    }
}
