/*
 * Hosts MyFragment in a plain FragmentActivity under a bare Application, so the app's own
 * Application class is not created. It then clicks two views of the fragment and counts the
 * dialogs that Robolectric recorded as shown.
 */
package com.melvetix.miyousp.ui.my

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.util.ClickUtils
import com.melvetix.miyousp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyFragmentTest {
    @Test
    fun frameClickShowsInterstitialOncePer800ms() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MyFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // lastClickTime is static, so zeroing it keeps a click from an earlier test from making
        // the first click here count as a repeat.
        ClickUtils.lastClickTime = 0
        fragment.requireView().findViewById<View>(R.id.banner)!!.performClick()
        // Runs any work the click posted before the dialogs are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // a second frame click within 800 ms is dropped
        fragment.requireView().findViewById<View>(R.id.header)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
