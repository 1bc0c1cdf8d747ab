/*
 * Handles playback events of the splash activity's full-screen video ad. Skipping or closing the
 * ad clears the activity's fullScreenVideoAd reference. Clicks, show and completion events do
 * nothing.
 */
package app.ad.callback

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity

class FullScreenAdInteractionListener(private val activity:SplashGetContentActivity) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdVideoBarClick() {
    }
    override fun onAdShow() {
    }

    override fun onVideoComplete() {
    }

    override fun onSkippedVideo() {
        if (activity.fullScreenVideoAd != null) {
            activity.fullScreenVideoAd = null
        }
    }

    override fun onAdClose() {
        if (activity.fullScreenVideoAd != null) {
            activity.fullScreenVideoAd = null
        }
    }
}
