/*
 * Reports the splash ad load to SplashAdActivity. Error and timeout both hide the loading
 * indicator and call onSplashAdError, while a load hides it and calls onSplashAdLoaded.
 */
package app.ad.callback

import app.util.AdLog
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.melvetix.miyousp.ui.launcher.SplashAdActivity

/**
 * 穿山甲广告开屏加载的回调
 */
class SplashAdLoadListener(private val activity: SplashAdActivity) :  TTAdNative.SplashAdListener {
    override fun onError(code: Int, message: String) {
        AdLog.log("onError")
        //加载失败回调
        activity.hideLoading()
        activity.onSplashAdError()
    }

    override fun onSplashAdLoad(ad: TTSplashAd?) {
        AdLog.log("onSplashAdLoad")
        //广告数据加载回调
        if (ad != null) {
            AdLog.log("ad 不为空")
            activity.ttSplashAd = ad
        } else {
            AdLog.log("ad 为空")
        }
        activity.hideLoading()
        activity.onSplashAdLoaded()
    }

    override fun onTimeout() {
        AdLog.log("onTimeout")
        //加载超时回调
        activity.hideLoading()
        activity.onSplashAdError()
    }
}
