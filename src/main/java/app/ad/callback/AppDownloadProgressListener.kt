/*
 * Listens for the ad SDK's app-download states on a banner ad shown in SplashGetContentActivity.
 * It only logs them, and the paused, failed, finished and installed callbacks do nothing.
 */
package app.ad.callback

import app.util.AdLog
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity

/**
 * 应用下载进度监听器。
 */
internal class AppDownloadProgressListener(private val activity: SplashGetContentActivity)
    : TTAppDownloadListener {

    override fun onIdle() {
        AdLog.logWithTag(
            "SmallVideoPageBannerAdsTask", "点击开始下载")
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        activity.apply {
            // The activity's bannerAdLoaded flag makes this log fire only on the first progress
            // callback, and nothing here resets it.
            if (!bannerAdLoaded) {
                bannerAdLoaded = true
                AdLog.logWithTag(
                    "SmallVideoPageBannerAdsTask","下载中，点击暂停")
            }
        }
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
    }

    override fun onInstalled(fileName: String, appName: String) {
    }
}
