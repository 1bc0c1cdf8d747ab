/*
 * Launch ad screen. A FrameLayout root holds the full-size ad container with a centred ProgressBar
 * over it, and AdState.shown stays true from onCreate to onDestroy. One of the two ad SDKs is
 * picked at random, each with its own load listener that receives this activity. Every way out (a
 * missing ad, a load error, skip or time-over) ends in goNext, which guards itself so the next
 * screen opens once.
 */
package com.melvetix.miyousp.ui.launcher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.ad.callback.KsSplashLoadListener
import app.ad.callback.SplashAdLoadListener
import app.util.AdLog
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.melvetix.miyousp.ad.AdState

/**
 * Shows one splash ad, CSJ or KS at random; its end, skip or error goes on to
 * SplashGetContentActivity.
 */
class SplashAdActivity : Activity() {
    var adContainer: FrameLayout? = null
    var ttSplashAd: TTSplashAd? = null
    var ksSplashAd: KsSplashScreenAd? = null
    private var loadingView: View? = null
    private var wentNext = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        adContainer = FrameLayout(this)
        root.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        loadingView = ProgressBar(this)
        root.addView(loadingView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)
        AdState.shown = true
        // (1..2).random() returns 1 or 2 with equal chance, so each SDK serves about half the
        // launches.
        if ((1..2).random() == 1) {
            TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(
                AdSlot.Builder().setCodeId(CSJ_SPLASH_CODE_ID).build(),
                SplashAdLoadListener(this), AD_TIMEOUT
            )
        } else {
            KsAdSDK.getLoadManager().loadSplashScreenAd(
                KsScene.Builder(KS_SPLASH_POS_ID).build(), KsSplashLoadListener(this)
            )
        }
    }

    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    /**
     * Shows the loaded CSJ ad; its skip or time-over goes on.
     */
    fun onSplashAdLoaded() {
        val ad = ttSplashAd
        if (ad == null) {
            // onSplashAdLoaded reads ttSplashAd, so the loaded ad must be stored there before this
            // call; without an ad the screen goes straight on.
            goNext(this)
            return
        }
        // The listener is set before the view is added. Inside the object, this is the listener,
        // so the activity has to be named as this@SplashAdActivity.
        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                AdLog.log("开屏广告点击")
            }

            override fun onAdShow(view: View, type: Int) {
                AdLog.log("开屏广告展示")
            }

            override fun onAdSkip() {
                goNext(this@SplashAdActivity)
            }

            override fun onAdTimeOver() {
                goNext(this@SplashAdActivity)
            }
        })
        // When goNext has already finished the activity, the ad view is not added; removeAllViews
        // keeps the container to a single ad view.
        if (!isFinishing) {
            adContainer?.removeAllViews()
            adContainer?.addView(ad.splashView)
        }
    }

    fun onSplashAdError() {
        goNext(this)
    }

    override fun onDestroy() {
        AdState.shown = false
        super.onDestroy()
    }

    companion object {
        private const val CSJ_SPLASH_CODE_ID = "887439400"
        private const val KS_SPLASH_POS_ID = 7325000087L
        private const val AD_TIMEOUT = 3500

        /**
         * Opens SplashGetContentActivity and finishes; later calls do nothing.
         */
        @JvmStatic
        fun goNext(activity: SplashAdActivity) {
            // Skip, time-over and error can each call this, and the flag is set before
            // startActivity, so SplashGetContentActivity is not opened twice.
            if (activity.wentNext) return
            activity.wentNext = true
            activity.startActivity(Intent(activity, SplashGetContentActivity::class.java))
            activity.finish()
        }
    }
}
