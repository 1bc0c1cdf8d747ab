/*
 * Maps createBinding and initListeners onto the frame base's inflateBinding and initListener, and
 * adds a fire-and-forget interstitial request.
 */
package app.core.mvvm.view

import androidx.viewbinding.ViewBinding
import app.util.AdLog
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import app.frame.base.fragment.BaseFragment as FrameBaseFragment

/**
 * The common base under the hook names the profile tab uses, plus preloadAd, which requests an
 * interstitial ahead of time and keeps it in preloadedAd.
 */
abstract class BaseFragment : FrameBaseFragment<ViewBinding>() {

    var preloadedAd: KsInterstitialAd? = null

    /**
     * Called on each view creation; the returned binding's root becomes the fragment's view.
     */
    abstract fun createBinding(): ViewBinding

    open fun initListeners() {}

    override fun inflateBinding(): ViewBinding = createBinding()

    override fun initListener() = initListeners()

    /**
     * The load is asynchronous: preloadedAd changes only when a non-empty result arrives, taking
     * its first ad; errors are only logged and an empty result leaves the old value.
     */
    fun preloadAd() {
        KsAdSDK.getLoadManager().loadInterstitialAd(KsScene.Builder(7325000091L).build(),
            object : KsLoadManager.InterstitialAdListener {
                override fun onError(code: Int, msg: String) {
                    AdLog.log("preload interstitial failed $code $msg")
                }

                override fun onInterstitialAdLoad(list: List<KsInterstitialAd>?) {
                    if (!list.isNullOrEmpty()) preloadedAd = list[0]
                }

                override fun onRequestResult(count: Int) {}
            })
    }
}
