/*
 * Handles events from a full-screen video ad shown by the home fragment. Closing or skipping drops
 * the fragment's ad reference, but only closing advances mShowAdPosition, which picks the next ad
 * step in PageChangeListener.
 */
package app.home.callback

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.melvetix.miyousp.ui.home.HomeFragment

class FullScreenAdListener constructor(val fragment: HomeFragment) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    override fun onAdShow() {}

    override fun onAdVideoBarClick() {}

    override fun onAdClose() {
        if (fragment.fullScreenVideoAd != null) {
            fragment.fullScreenVideoAd = null
        }
        fragment.mShowAdPosition++
    }

    override fun onVideoComplete() {}

    override fun onSkippedVideo() {
        if (fragment.fullScreenVideoAd != null) {
            fragment.fullScreenVideoAd = null
        }
    }
}
