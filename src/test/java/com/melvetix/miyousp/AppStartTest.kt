/*
 * Checks what the application does when it starts, under Robolectric. A first start must store its
 * init flag and roll in the "sp_basic_config" preferences and set up ad SDK state, toasts and
 * logging, and later onCreate calls must change none of that. Coming back to the foreground must
 * post bus event 4000001 only when five seconds have passed since the last foreground ad and no ad
 * is on screen. The second test registers this object on the default EventBus so that onBus
 * collects each event's what code in the events list, then unregisters it at the end.
 */
package com.melvetix.miyousp

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.RuntimeEnvironment
import app.ads.init.AdSdkState
import app.core.common.event.BusEvent
import app.launcher.core.ToastUtils
import app.util.AdLog
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.melvetix.miyousp.ad.AdState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Robolectric has already run App.onCreate once before each test, so the first assertions see
     * the state left by that start.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val sp = app.getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE)
    private val events = ArrayList<Int>()

    @Subscribe
    fun onBus(e: BusEvent<*>) { events.add(e.what) }

    /**
     * Reads the SDK's private static config field by reflection. Comparing it by identity before
     * and after shows whether the SDK was initialised again.
     */
    private fun sdkConfig() = TTAdSdk::class.java.getDeclaredField("sConfig").apply { isAccessible = true }.get(null)

    @Test
    fun startRollsOnceAndInitsSdksOnce() {
        assertTrue(sp.getBoolean("is_init_ym", false))
        assertTrue(sp.contains("ym_init_result"))
        assertTrue(AdSdkState.initialized)
        assertSame(app, ToastUtils.application)
        assertEquals(3, AdLog.CONFIG.saveDays)
        assertTrue(AdLog.FORMATTER_MAP.containsKey(ArrayList::class.java))
        // The default value is never used here, because the line above proved the key exists.
        val roll = sp.getBoolean("ym_init_result", true)
        val state = ToastUtils.toastState
        val config = sdkConfig()
        // Five more starts must keep the same roll, the same toast state object and the same SDK
        // config. Reading with the default !roll makes a missing key fail the check instead of
        // passing by luck.
        repeat(5) { app.onCreate() }
        assertEquals(roll, sp.getBoolean("ym_init_result", !roll))
        assertSame(state, ToastUtils.toastState)
        assertSame(config, sdkConfig())
    }

    @Test
    fun foregroundAdNeedsFiveSecondsAndNoAdShowing() {
        EventBus.getDefault().register(this)
        // A hand-built owner whose registry the test drives directly, so the app's observer gets
        // ON_START and ON_STOP on demand.
        val owner = object : LifecycleOwner { val reg = LifecycleRegistry(this); override fun getLifecycle() = reg }
        owner.reg.addObserver(App.ApplicationLifecycleObserver())
        // Sets whether an ad is showing and when the last foreground ad was shown, then sends
        // ON_START and ON_STOP, which is one return to the foreground followed by leaving it.
        fun comeBack(agoMs: Long, shown: Boolean) {
            AdState.shown = shown
            sp.edit().putLong("foreground_show_ad_time", System.currentTimeMillis() - agoMs).commit()
            owner.reg.handleLifecycleEvent(Lifecycle.Event.ON_START)
            owner.reg.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
        // Three seconds is under the five-second gap, and the six-second call is blocked by the ad
        // on screen, so neither call posts anything.
        comeBack(3_000, false)
        comeBack(6_000, true)
        assertTrue(events.isEmpty())
        // Six seconds with no ad showing posts 4000001 exactly once and resets the stored time to
        // now, which the under-one-second check then confirms.
        comeBack(6_000, false)
        assertEquals(listOf(4_000_001), events)
        assertTrue(System.currentTimeMillis() - sp.getLong("foreground_show_ad_time", 0) < 1_000)
        // AdState is static, so it is reset here to keep it from leaking into other tests.
        AdState.shown = false
        EventBus.getDefault().unregister(this)
    }
}
