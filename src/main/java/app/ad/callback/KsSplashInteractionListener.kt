/*
 * Receives Kuaishou splash display events for SplashAdActivity and logs each one. Only two events
 * move the flow on: a display error hides the loading indicator and calls goNext, and the end of
 * the ad calls goNext. Clicks, skips and the download-tips dialog events only log.
 */
package app.ad.callback

import app.util.AdLog
import com.kwad.sdk.api.KsSplashScreenAd
import com.melvetix.miyousp.ui.launcher.SplashAdActivity

internal class KsSplashInteractionListener(private val activity: SplashAdActivity)
        : KsSplashScreenAd.SplashScreenAdInteractionListener {
        override fun onAdClicked() {
            AdLog.log("开屏广告点击")
        }

        override fun onAdShowError(code: Int, extra: String) {
            AdLog.log("开屏广告显示错误 $code extra $extra")
            activity.hideLoading()
            SplashAdActivity.goNext(activity)
        }

        override fun onAdShowStart() {
            AdLog.log("开屏广告显示开始")
        }

        override fun onAdShowEnd() {
            AdLog.log("开屏广告显示结束")
            SplashAdActivity.goNext(activity)
        }

        override fun onDownloadTipsDialogShow() {
            AdLog.log("开屏广告显示下载合规弹窗")
        }

        override fun onDownloadTipsDialogDismiss() {
            AdLog.log("开屏广告关闭下载合规弹窗")
        }

        override fun onDownloadTipsDialogCancel() {
            AdLog.log("开屏广告取消下载合规弹窗")
        }

        /**
         * A skip only logs here and does not call goNext itself.
         */
        override fun onSkippedAd() {
            AdLog.log("用户跳过开屏广告")
        }
    }
