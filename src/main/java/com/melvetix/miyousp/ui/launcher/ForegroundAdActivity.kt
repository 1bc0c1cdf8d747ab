/*
 * Shows one splash ad when the app comes back to the foreground. onCreate sets an empty
 * FrameLayout as the content and sets AdState.shown, which stays set until onDestroy. It then asks
 * TTAdSdk to load a splash ad with the listed code id and time-out. The load result goes to
 * ForegroundSplashAdListener, which receives the loader inside a Ref holder along with this
 * activity. SplashInteractionListener sends skip and time-over to goNext, which only finishes the
 * activity.
 */
package com.melvetix.miyousp.ui.launcher

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.ad.callback.ForegroundSplashAdListener
import app.util.AdLog
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.melvetix.miyousp.ad.AdState
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * The foreground return ad: one CSJ splash ad, closed on its end, skip, error or time-out.
 */
class ForegroundAdActivity : Activity() {
    var splashAd: TTSplashAd? = null
    var activityRef: WeakReference<ForegroundAdActivity>? = null
    var adContainer: FrameLayout? = null
    var finishRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = WeakReference(this)
        adContainer = FrameLayout(this)
        setContentView(adContainer)
        AdState.shown = true
        val adLoaderRef = Ref.ObjectRef<TTAdNative?>()
        adLoaderRef.element = TTAdSdk.getAdManager().createAdNative(this)
        adLoaderRef.element?.loadSplashAd(
            AdSlot.Builder().setCodeId(CSJ_SPLASH_CODE_ID).build(),
            ForegroundSplashAdListener(adLoaderRef, this), AD_TIMEOUT
        )
    }

    fun goNext() {
        finish()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy whatever closed the screen, so the flag drops whether the ad
        // ended or the activity was closed some other way.
        AdState.shown = false
        super.onDestroy()
    }

    /**
     * Skip and time-over close the ad screen.
     */
    class SplashInteractionListener(private val activity: ForegroundAdActivity) : TTSplashAd.AdInteractionListener {
        override fun onAdClicked(view: View, type: Int) {
            AdLog.log("开屏广告点击")
        }

        override fun onAdShow(view: View, type: Int) {
            AdLog.log("开屏广告展示")
        }

        override fun onAdSkip() {
            activity.goNext()
        }

        override fun onAdTimeOver() {
            activity.goNext()
        }
    }

    companion object {
        private const val CSJ_SPLASH_CODE_ID = "887439401"
        /**
         * Passed to loadSplashAd as its time-out.
         */
        private const val AD_TIMEOUT = 3500
    }
}
