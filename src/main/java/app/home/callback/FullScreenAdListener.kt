package app.home.callback

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.melvetix.miyousp.ui.home.HomeFragment

class FullScreenAdListener constructor(val _mClassRef: HomeFragment) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    override fun onAdShow() {}

    override fun onAdVideoBarClick() {}

    /**
     * Closing drops the held ad and advances the ad step. Skipping only drops it, so the step
     * moves on close.
     */
    override fun onAdClose() {
        if (_mClassRef.fullScreenVideoAd != null) {
            _mClassRef.fullScreenVideoAd = null
        }
        _mClassRef.mShowAdPosition++
    }

    override fun onVideoComplete() {}

    override fun onSkippedVideo() {
        if (_mClassRef.fullScreenVideoAd != null) {
            _mClassRef.fullScreenVideoAd = null
        }
    }
}
