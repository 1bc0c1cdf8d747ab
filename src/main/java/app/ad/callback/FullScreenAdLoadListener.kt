/*
 * Receives the results of a full-screen video ad request and shows the ad on the splash activity.
 * A successful load stores the ad in fullScreenVideoAd. When the cached callback arrives, the
 * stored ad gets an interaction listener, is shown, and the field is cleared. A load error only
 * clears the field.
 */
package app.ad.callback

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity
import app.util.AdLog

class FullScreenAdLoadListener(private val activity:SplashGetContentActivity) : TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, message: String) {
        AdLog.log("" + code + "onError" + message)
        if (activity.fullScreenVideoAd != null) {
            activity.fullScreenVideoAd = null
        }
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        AdLog.log("onFullScreenVideoAdLoad")
        // A null ad is ignored, so the cached callback finds nothing to show.
        if (ad != null) {
            activity.fullScreenVideoAd = ad
        }
    }

    override fun onFullScreenVideoCached() {
        AdLog.log("onFullScreenVideoCached")
        if (activity.fullScreenVideoAd != null) {
            activity.fullScreenVideoAd?.setFullScreenVideoAdInteractionListener(
                FullScreenAdInteractionListener(activity)
            )
            activity.fullScreenVideoAd?.showFullScreenVideoAd(activity)
            // Clearing right after showing means a second cached callback fails the null check and
            // cannot show the same ad again.
            activity.fullScreenVideoAd = null
        }
    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {

    }
}
