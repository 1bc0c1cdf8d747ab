/*
 * Handles the splash ad load for ForegroundAdActivity. On error or timeout it clears the shared
 * loader reference and calls goNext. On success it stores the ad, shows its view in the container
 * and attaches the activity's interaction listener.
 */
package app.ad.callback

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.melvetix.miyousp.ui.launcher.ForegroundAdActivity
import kotlin.jvm.internal.Ref

/**
 * 前台开屏广告加载监听器
 */
class ForegroundSplashAdListener(
    private val adLoaderRef: Ref.ObjectRef<TTAdNative?>,
    private val activity: ForegroundAdActivity
) : TTAdNative.SplashAdListener {
    override fun onError(code: Int, message: String) {
        adLoaderRef.element = null
        activity.goNext()
    }

    override fun onSplashAdLoad(ad: TTSplashAd?) {
        if (ad == null) {
            return
        }
        activity.splashAd = ad

        val splashView = ad.splashView
        val activityInstance = activity.activityRef?.get()
        // If the activity is finishing, the view is not added, and goNext runs at most once
        // because finishRequested guards it.
        if (!activityInstance?.isFinishing!!) {
            activity.adContainer?.removeAllViews()
            activity.adContainer?.addView(splashView)
        } else {
            // 处理 activity 已经结束的场景
            if (!activity.finishRequested) {
                activity.finishRequested = true
                activity.goNext()
            }
        }

        ad.setSplashInteractionListener(ForegroundAdActivity.SplashInteractionListener(activity))
    }

    override fun onTimeout() {
        adLoaderRef.element = null
        activity.goNext()
    }
}
