package app.ad.callback

import android.view.ViewGroup
import app.util.AdLog
import app.util2.StringUtils
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsSplashScreenAd
import com.melvetix.miyousp.ui.launcher.SplashAdActivity

/**
 * 快手开屏加载的回调
 */
internal class KsSplashLoadListener(private val activity: SplashAdActivity)
    : KsLoadManager.SplashScreenAdListener {

    /**
     * A failed request skips the ad and goes straight on; no retry is made.
     */
    override fun onError(code: Int, msg: String) {
        AdLog.log(StringUtils.concatWithIntAndSuffix("开屏广告请求失败", code, msg))
        //广告数据拉取失败
        activity.hideLoading()
        SplashAdActivity.goNext(activity)
    }

    /**
     * ksSplashAd is overwritten even with null.
     */
    override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
        //广告数据拉取成功
        AdLog.log("开始数据返回成功")

        activity.hideLoading()

        activity.ksSplashAd = splashScreenAd
        val view = splashScreenAd?.getView(
            activity,
            KsSplashInteractionListener(activity)
        )

        // The view is added only while the activity is alive; match-parent params make it fill the
        // container. A null ad has no view to show, so the splash goes on as on an error.
        if (view == null) {
            SplashAdActivity.goNext(activity)
        } else if (!activity.isFinishing) {
            activity.adContainer?.removeAllViews()
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            activity.adContainer?.addView(view)
        }
    }

    /**
     * The fill count is only logged; display continues in onSplashScreenAdLoad.
     */
    override fun onRequestResult(adNumber: Int) {
        AdLog.log("开屏广告广告填充" + adNumber)
    }
}
