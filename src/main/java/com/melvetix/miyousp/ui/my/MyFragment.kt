/*
 * Builds the profile screen's binding by looking up each required view in the inflated
 * fragment_profile layout, then routes clicks on eight of its frames to one handler. createBinding
 * produces the ProfileBinding that initListeners and initView read back through binding!!, so
 * those two throw if the binding is still null. onClick drops a tap that comes within 800 ms of
 * the last accepted one, using a timestamp shared through ClickUtils. An accepted tap calls
 * preloadAd and asks KsAdSDK to load an interstitial ad for a fixed scene, with
 * InterstitialLoadCallback receiving the result.
 */
package com.melvetix.miyousp.ui.my

import app.core.mvvm.view.BaseFragment
import app.core.main.ad.interstitial.InterstitialLoadCallback
import app.ui.binding.ProfileBinding
import app.util.ClickUtils
import app.util.ViewUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsScene
import com.melvetix.miyousp.R
import com.melvetix.miyousp.widget.nestedscrolling.SpringScrollView
import com.shinian.rc.mvvm.view.widget.RoundImageView
import kotlin.jvm.internal.Ref

class MyFragment: BaseFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Inflates fragment_profile without a parent and resolves fifteen child views by ID. If any
     * one is missing, the method throws a NullPointerException whose message names that view's
     * resource name, for example the one for R.id.banner, and no binding is built.
     */
    override fun createBinding(): ViewBinding {
        val rootView = layoutInflater.inflate(R.layout.fragment_profile,null,false)
        val banner: FrameLayout = rootView.findViewById<FrameLayout?>(R.id.banner)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.banner
                    )
                )
            )
        val badgeFrame: FrameLayout = rootView.findViewById<FrameLayout?>(R.id.badge_frame)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.badge_frame
                    )
                )
            )
        val iconFrame: FrameLayout = rootView.findViewById<FrameLayout?>(R.id.icon_frame)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.icon_frame
                    )
                )
            )
        val header: FrameLayout = rootView.findViewById<FrameLayout?>(R.id.header)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.header
                    )
                )
            )
        val body: FrameLayout = rootView.findViewById<FrameLayout?>(R.id.body)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.body
                    )
                )
            )
        val footer: FrameLayout = rootView.findViewById<FrameLayout?>(R.id.footer)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.footer
                    )
                )
            )
        val avatarFrame: FrameLayout = rootView.findViewById<FrameLayout?>(R.id.avatar_frame)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.avatar_frame
                    )
                )
            )
        val moreFrame: FrameLayout = rootView.findViewById<FrameLayout?>(R.id.more_frame)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.more_frame
                    )
                )
            )
        val clHeadLayout: ConstraintLayout = rootView.findViewById<ConstraintLayout?>(R.id.cl_head_layout)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.cl_head_layout
                    )
                )
            )
        val cover: FrameLayout = rootView.findViewById<FrameLayout?>(R.id.cover)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.cover
                    )
                )
            )
        val avatar: RoundImageView = rootView.findViewById<RoundImageView?>(R.id.avatar)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.avatar
                    )
                )
            )
        val scrollView: SpringScrollView = rootView.findViewById<SpringScrollView?>(R.id.scrollView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.scrollView
                    )
                )
            )
        val follows: TextView = rootView.findViewById<TextView?>(R.id.follows)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.follows
                    )
                )
            )
        val likes: TextView = rootView.findViewById<TextView?>(R.id.likes)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.likes
                    )
                )
            )
        val seen: TextView = rootView.findViewById<TextView?>(R.id.seen)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.seen
                    )
                )
            )
        // The root is cast to FrameLayout, so the layout's top view must be one. It is passed
        // twice: first as that FrameLayout and again as a plain view in the slot after
        // clHeadLayout. The argument order has to match ProfileBinding's constructor.
        return ProfileBinding(rootView as FrameLayout,banner,badgeFrame,iconFrame,header,body,footer,avatarFrame,moreFrame,clHeadLayout,rootView, cover,avatar,scrollView,follows,likes,seen)
    }

    /**
     * Registers the fragment itself as the listener on the eight clickable frames, so a tap on any
     * of them arrives in onClick below.
     */
    override fun initListeners() {
        (binding!! as ProfileBinding).apply {
            header.setOnClickListener(this@MyFragment)
            body.setOnClickListener(this@MyFragment)
            footer.setOnClickListener(this@MyFragment)
            banner.setOnClickListener(this@MyFragment)
            moreFrame.setOnClickListener(this@MyFragment)
            avatarFrame.setOnClickListener(this@MyFragment)
            badgeFrame.setOnClickListener(this@MyFragment)
            iconFrame.setOnClickListener(this@MyFragment)
        }
    }

    /**
     * Runs the base setup first, then hands clHeadLayout and the fragment's context to
     * ViewUtils.setStatusBarPadding.
     */
    override fun initView() {
        super.initView()
        requireContext().apply {
            ViewUtils.setStatusBarPadding(this, (binding!! as ProfileBinding).clHeadLayout)
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // Accepts only views whose ID lies numerically between R.id.banner and R.id.more_frame,
        // both included. A null view gives a null ID, which is not in the range, so that tap is
        // ignored. Which frames pass depends on how their resource IDs are numbered.
        if (v?.id in R.id.banner..R.id.more_frame) {
            // ignore clicks that follow the previous one within 800 ms
            var tooSoon = false
            // The lock and timestamp live in ClickUtils, so the 800 ms window is shared with
            // every other user of it. Only accepted clicks move lastClickTime: taps at 0, 500 and
            // 1000 ms accept the first and third, since 1000 - 0 > 800. A tap exactly 800 ms later
            // is rejected.
            synchronized(ClickUtils.lock) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.lastClickTime > 800) {
                    ClickUtils.lastClickTime = currentTimeMillis
                } else {
                    tooSoon = true
                }
            }
            // A rejected tap returns here, so it never reaches preloadAd or the ad request.
            if (tooSoon) return
            // Locking on the fragment makes concurrent onClick calls on the same fragment run the
            // preload and the load request one after another.
            synchronized(this){
                preloadAd()
                // holds the loaded interstitial ad for the load callback
                val adRef = Ref.ObjectRef<KsInterstitialAd>()
                // The scene is built from a fixed numeric ID. Every accepted click sends a new
                // load request, and InterstitialLoadCallback gets both the fragment and adRef.
                val scene = KsScene.Builder(7325000091L).build()
                KsAdSDK.getLoadManager().loadInterstitialAd(scene, InterstitialLoadCallback(this, adRef))
            }
        }
    }

}
