/*
 * Logs each interstitial ad event for the splash activity. A video playback error is the only
 * event that does more: it falls back to loading a full-screen ad through
 * SplashGetContentActivity.loadFullScreenAd.
 */
package app.ad.callback

import com.kwad.sdk.api.KsInterstitialAd
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity
import app.util.AdLog

class InterstitialAdListener(private val activity: SplashGetContentActivity) : KsInterstitialAd.AdInteractionListener {

    override fun onAdClicked() {
        AdLog.log("插屏广告点击")
    }

    override fun onAdClosed() {
        AdLog.log("用户点击插屏关闭按钮")
    }

    override fun onAdShow() {
        AdLog.log("插屏广告曝光")
    }

    override fun onPageDismiss() {
        AdLog.log("插屏广告关闭")
    }

    override fun onSkippedAd() {
        AdLog.log("插屏广告播放跳过")
    }

    override fun onVideoPlayEnd() {
        AdLog.log("插屏广告播放完成")
    }

    override fun onVideoPlayError(code: Int, extra: Int) {
        AdLog.log("插屏广告播放出错")
        // The fallback runs on every playback error, and neither code nor extra is logged or
        // passed on.
        SplashGetContentActivity.loadFullScreenAd(activity)

    }

    override fun onVideoPlayStart() {
        AdLog.log("插屏广告播放开始")
    }
}
