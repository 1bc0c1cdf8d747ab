/*
 * Tests SplashGetContentActivity's banner ad area and its receive button. Each test builds the
 * activity after freshActivityStack and runs 100 ms of looper time. Clicking the banner and then
 * the button starts MainActivity and finishes the splash. A banner error empties and hides the
 * container, but the button still opens MainActivity. Choosing a dislike reason removes the
 * banner. DislikeDialog flattens nested filter words into a list of its leaf entries.
 */
package com.melvetix.miyousp.ui.launcher

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.ad.callback.NativeBannerAdListener
import com.bytedance.sdk.openadsdk.DislikeInfo
import com.bytedance.sdk.openadsdk.FilterWord
import com.melvetix.miyousp.MainActivity
import com.melvetix.miyousp.R
import com.melvetix.miyousp.widget.dialog.DislikeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference
import java.time.Duration
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class ContentSplashTest {
    private lateinit var act: SplashGetContentActivity

    @Before
    fun start() {
        freshActivityStack()
        act = buildActivity(SplashGetContentActivity::class.java).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Takes the next started intent and checks that it targets MainActivity. The intent is removed
     * from the queue once read.
     */
    private fun startedMain() = assertEquals(MainActivity::class.java.name,
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

    /**
     * The banner is the container's first child. The tests click its child 0 as the ad and its
     * child 1 to open the dislike dialog.
     */
    private fun banner() = act.bindingOf().flAdContainer.getChildAt(0) as ViewGroup

    @Test
    fun bannerShownAndAdClickMakesReceiveOpenMain() {
        assertEquals(View.VISIBLE, act.bindingOf().flAdContainer.visibility)
        // A ProgressDialog must be showing while the splash is up.
        assertTrue(ShadowDialog.getShownDialogs().any { it is android.app.ProgressDialog && it.isShowing })
        banner().getChildAt(0).performClick()
        act.bindingOf().ivImmediatelyToReceive.performClick()
        startedMain()
        assertTrue(act.isFinishing)
    }

    @Test
    fun bannerErrorBindsRetryClick() {
        val frame = act.bindingOf().flAdContainer
        // Calls the error callback directly, with a weak reference to the container, error code 1
        // and the message "x".
        NativeBannerAdListener(WeakReference(frame), act, Ref.ObjectRef()).onError(1, "x")
        assertEquals(View.GONE, frame.visibility)
        assertEquals(0, frame.childCount)
        act.bindingOf().ivImmediatelyToReceive.performClick()
        startedMain()
    }

    @Test
    fun dislikePickDestroysBannerAndHidesContainer() {
        // The banner's second child opens the dislike dialog.
        banner().getChildAt(1).performClick()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<DislikeDialog>().single()
        val prompt = dialog.findViewById<TextView>(R.id.personalize_txt)!!
        assertEquals(View.VISIBLE, prompt.visibility)
        prompt.performClick()
        idle()
        assertEquals("点击了为什么看到此广告", ShadowToast.getTextOfLatestToast())
        val list = dialog.findViewById<ListView>(R.id.listView)!!
        // Picks the item at position 1 with id 1. The dialog closes, the banner is removed and the
        // container is hidden.
        list.performItemClick(list, 1, 1)
        assertFalse(dialog.isShowing)
        assertEquals(View.GONE, act.bindingOf().flAdContainer.visibility)
        assertEquals(0, act.bindingOf().flAdContainer.childCount)
    }

    @Test
    fun dislikeReasonsAreFlattened() {
        fun w(name: String, vararg options: FilterWord) = FilterWord(name, options.toList())
        // The tree is A, then B with B1 and B2, where B2 has B21, then C. Only the leaves are
        // kept, in order: A, B1, B21, C. B and B2 are dropped because they have options.
        val info = DislikeInfo(listOf(w("A"), w("B", w("B1"), w("B2", w("B21"))), w("C")), null)
        assertEquals(listOf("A", "B1", "B21", "C"), DislikeDialog(act, info).filterWords.map { it.name })
    }
}
