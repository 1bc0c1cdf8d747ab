/*
 * Robolectric tests of the launch and foreground-ad flow. They run the paused main looper's clock
 * forward and pop the activity intents that the shadow application recorded. Static state shared
 * across tests is reset before each one, because every test gets a new Application: the activity
 * stack, the toast state's Application and AdState.shown. Ad answers are posted to the main
 * looper, so every check of an ad view comes after an idle.
 */
package com.melvetix.miyousp.ui.launcher

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ad.callback.ForegroundSplashAdListener
import app.ad.callback.KsSplashLoadListener
import app.launcher.core.ToastUtils
import app.util.ActivityStack
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.melvetix.miyousp.App
import com.melvetix.miyousp.MainActivity
import com.melvetix.miyousp.ad.AdState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.jvm.internal.Ref

/** App registers the activity callbacks once per process; each Robolectric test has a new Application. */
internal fun freshActivityStack() {
    ActivityStack.activities.clear()
    val app = RuntimeEnvironment.getApplication()
    // toastState must already be set when this runs, or the !! throws.
    val state = ToastUtils.toastState!!
    // Registering only when the Application has changed means a second call within one test cannot
    // add the callbacks twice and double every lifecycle event.
    if (state.application !== app) {
        state.application = app
        app.registerActivityLifecycleCallbacks(state.activityCallbacks)
    }
}

@RunWith(RobolectricTestRunner::class)
class LaunchFlowTest {
    @Before
    fun reset() {
        freshActivityStack()
        AdState.shown = false
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Each call consumes one recorded start intent and gives null once none are left, which is how
     * the tests show that nothing more was started.
     */
    private fun next(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun launcherWaitsThenSplashAdThenContent() {
        // The wait is measured from t0, taken before setup, so if setup already moved the clock
        // only the rest of the 950 ms is idled. With no start at 950 ms and one by 1150 ms, the
        // launcher's delay falls between the two.
        val t0 = SystemClock.uptimeMillis()
        val splash = buildActivity(SplashActivity::class.java).setup().get()
        idle(t0 + 950 - SystemClock.uptimeMillis())
        assertNull(next())
        idle(200)
        val toAd = next()!!
        assertEquals(SplashAdActivity::class.java.name, toAd.component!!.className)
        assertTrue(splash.isFinishing)
        val ad = buildActivity(SplashAdActivity::class.java, toAd).setup().get()
        // 100 ms lets the posted ad answer run, after which exactly one ad view is expected in the
        // container.
        idle(100)
        assertTrue(AdState.shown)
        assertEquals(1, ad.adContainer!!.childCount)
        idle(3_500)
        assertEquals(SplashGetContentActivity::class.java.name, next()!!.component!!.className)
        assertTrue(ad.isFinishing)
    }

    @Test
    fun goNextGoesOnOnce() {
        val ad = buildActivity(SplashAdActivity::class.java).setup().get()
        KsSplashLoadListener(ad).onSplashScreenAdLoad(null) // a null KS ad goes on, as an error does
        assertTrue(ad.isFinishing)
        // The listener has already gone on once, so these extra calls must not start a second
        // content activity; the null from next() below confirms it.
        SplashAdActivity.goNext(ad)
        SplashAdActivity.goNext(ad)
        assertEquals(SplashGetContentActivity::class.java.name, next()!!.component!!.className)
        assertNull(next())
    }

    @Test
    fun finishingActivityDoesNotAddSplashView() {
        val fg = buildActivity(ForegroundAdActivity::class.java).setup().get()
        // Finishing before the load and emptying the container means any view counted below could
        // only come from the late ad answer.
        fg.finish()
        fg.adContainer!!.removeAllViews()
        // Code id "1" is not empty, so the load takes the success path and posts onSplashAdLoad
        // instead of an error.
        TTAdSdk.getAdManager().createAdNative(fg).loadSplashAd(
            AdSlot.Builder().setCodeId("1").build(), ForegroundSplashAdListener(Ref.ObjectRef(), fg), 3000)
        idle(100)
        assertEquals(0, fg.adContainer!!.childCount)
        assertTrue(fg.finishRequested)
    }

    @Test
    fun foregroundReturnOpensTransitThenClosingAd() {
        buildActivity(MainActivity::class.java).setup()
        // Drains whatever MainActivity started during setup, so the next intent read belongs to
        // the return to the foreground.
        while (next() != null) idle(10)
        // Removes any recorded foreground ad time, so no earlier show is on record when ON_START
        // fires.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE)
            .edit().remove("foreground_show_ad_time").commit()
        val owner = object : LifecycleOwner { val reg = LifecycleRegistry(this); override fun getLifecycle() = reg }
        owner.reg.addObserver(App.ApplicationLifecycleObserver())
        // Moving the registry from INITIALIZED to STARTED delivers ON_CREATE and then ON_START to
        // the observer.
        owner.reg.handleLifecycleEvent(Lifecycle.Event.ON_START)
        idle(10)
        val toTransit = next()!!
        assertEquals(TransitAdActivity::class.java.name, toTransit.component!!.className)
        val transit = buildActivity(TransitAdActivity::class.java, toTransit).setup().get()
        assertTrue(transit.isFinishing)
        val toAd = next()!!
        assertEquals(ForegroundAdActivity::class.java.name, toAd.component!!.className)
        val fg = buildActivity(ForegroundAdActivity::class.java, toAd).setup()
        idle(100)
        assertTrue(AdState.shown)
        assertEquals(1, fg.get().adContainer!!.childCount)
        idle(3_500)
        assertTrue(fg.get().isFinishing)
        fg.destroy()
        assertFalse(AdState.shown)
    }

    @Test
    fun foregroundAdOpensOnlyOnce() {
        val skip = Intent().putExtra("SKIP_TYPE", 1)
        buildActivity(TransitAdActivity::class.java, skip).setup()
        buildActivity(ForegroundAdActivity::class.java, next()!!).setup()
        // The first ForegroundAdActivity is still alive here (set up and never destroyed), so this
        // second transit is expected to start nothing.
        buildActivity(TransitAdActivity::class.java, skip).setup()
        assertNull(next())
    }
}
