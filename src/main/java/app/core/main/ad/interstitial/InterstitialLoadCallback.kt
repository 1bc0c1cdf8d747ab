/*
 * Passed to the ad SDK's interstitial load call, which reports failure, fill count and loaded ads
 * through the three methods; only onInterstitialAdLoad does more than log. adRef is a holder
 * shared with the caller, so the loaded ad stays reachable after the callback returns.
 */
package app.core.main.ad.interstitial

import app.util.AdLog
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsVideoPlayConfig
import com.melvetix.miyousp.ui.my.MyFragment
import kotlin.jvm.internal.Ref

/**
 * Keeps the first loaded interstitial in adRef and shows it over the fragment's activity.
 */
class InterstitialLoadCallback(
    private val fragment: MyFragment,
    private val adRef: Ref.ObjectRef<KsInterstitialAd>
) : KsLoadManager.InterstitialAdListener {

    override fun onError(code: Int, msg: String) {
        AdLog.log("插屏广告请求失败$code$msg")
    }

    override fun onInterstitialAdLoad(list: List<KsInterstitialAd>?) {
        // A null or empty list returns before adRef is touched, so an earlier ad stays.
        if (list.isNullOrEmpty()) return
        adRef.element = list[0]
        AdLog.log("插屏广告请求成功")
        val config = KsVideoPlayConfig.Builder()
            .videoSoundEnable(true)
            .showLandscape(false)
            .build()
        // A fragment that has left its activity shows nothing.
        fragment.activity?.let { adRef.element?.showInterstitialAd(it, config) }
    }

    override fun onRequestResult(count: Int) {
        AdLog.log("插屏广告请求填充个数 $count")
    }
}
