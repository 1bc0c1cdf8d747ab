/*
 * Drives the home video pager: it tracks swipe direction for the preload manager, asks for more
 * links when the last page is selected, schedules ads from the fragment's mShowAdPosition counter
 * and starts playback of each newly selected page. During a drag, the scroll-state callback
 * records the starting page, onPageScrolled derives the direction from it, and every state change
 * forwards fragment.currentPosition with that direction. The counter is read here and advanced
 * both here (dialog case) and by FullScreenAdListener when a full-screen ad closes.
 */
package app.home.callback

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.melvetix.miyousp.ad.AdState
import app.util.AdLog
import com.melvetix.base.widget.dialog.CenterDialog
import com.melvetix.miyousp.R
import com.melvetix.miyousp.ui.home.HomeFragment
import com.melvetix.miyousp.widget.floatingview.weight.GifView
import kotlin.jvm.internal.Ref

class PageChangeListener constructor(val fragment: HomeFragment) : ViewPager2.OnPageChangeCallback() {

    /**
     * Page shown when the current drag began; scroll positions are compared against it to tell the
     * direction.
     */
    private var lastPosition = 0
    /**
     * True when the latest drag went toward lower page indices; it keeps its value until a scroll
     * reports a position different from lastPosition.
     */
    private var movedLeft = false

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            lastPosition = fragment.viewPager.getCurrentItem()
        }
        // Idle and non-idle states go to separate preload hooks, and both get the direction from
        // the latest drag.
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            fragment.preloadManager?.onIdle(fragment.currentPosition, movedLeft)
        } else {
            fragment.preloadManager?.onScroll(fragment.currentPosition, movedLeft)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // With lastPosition 3, dragging forward keeps reporting 3 until the next page settles, so
        // nothing changes; dragging back reports 2 and sets movedLeft to true.
        if (position == lastPosition) {
            return
        }
        movedLeft = position < lastPosition
    }

    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Loads more links when the final page is reached, for example selecting page 9 of 10
        // links.
        if (position + 1 == fragment.videoUrls.size) {
            fragment.homeViewModel.requestData()
        }
        AdLog.log("mShowAdPosition==============================   " + fragment.mShowAdPosition)
        // Counter values 0, 1 and 3 request a full-screen ad and wait for its close to advance;
        // value 2 shows a dialog instead and advances at once.
        when (fragment.mShowAdPosition) {
            0 -> {
                //插屏
                fragment.requestFullScreenAd("YOUR_AD_SLOT_ID_1")
                AdLog.log("插屏==============================   " + fragment.mShowAdPosition)
            }
            1 -> {
                fragment.requestFullScreenAd("YOUR_AD_SLOT_ID_2")
                AdLog.log("激励==============================   " + fragment.mShowAdPosition)
            }
            2 -> {
                // Advanced before any check, so the dialog step is passed even when ads are
                // disabled or no dialog ends up shown.
                fragment.mShowAdPosition++
                if (!AdState.disabled && fragment.context != null) {
                    val current = fragment.helper
                    // skip when the dialog is already showing
                    if (current == null || !current.dialog.isShowing) {
                        val dialogView =
                            LayoutInflater.from(fragment.context)
                                .inflate(R.layout.dialog_skip_awesome_video, null)

                        val helper =
                            CenterDialog(fragment.requireContext(), dialogView, Gravity.CENTER)
                        helper.configure(true, false, false)
                        // Back presses and outside taps do not close it; the float container's
                        // click handler dismisses it.
                        helper.dialog.setCancelable(false)
                        helper.touchOutside = false
                        helper.create()
                        fragment.helper = helper

                        val parentContainerFloat =
                            dialogView.findViewById<ConstraintLayout>(R.id.rl_parent_container_float)

                        // Kept in a Ref so GifCloseClickListener can pause the GIF and clear this
                        // same reference on close.
                        val mGifFloat = Ref.ObjectRef<GifView>()
                        mGifFloat.element = dialogView.findViewById<GifView>(R.id.iv_show_ad_float)
                        mGifFloat.element.setOneShot(false)
                        mGifFloat.element.setGifResource(R.drawable.close_ad)
                        mGifFloat.element.play()

                        parentContainerFloat?.setOnClickListener(GifCloseClickListener(fragment, mGifFloat))

                        // On dismissal the fragment's helper is cleared, which lets a later dialog
                        // step build a new one.
                        fragment.helper?.dialog?.setOnDismissListener(DialogDismissListener(fragment))

                        if (fragment.context != null) {
                            val activity = fragment.activity
                            // The dialog is shown only while the host activity is not finishing,
                            // since it needs a live window to attach to.
                            if (activity != null && !activity.isFinishing) {
                                fragment.helper?.dialog?.show()
                            }
                        }
                    }
                }
            }
            3 -> {
                //插屏
                fragment.requestFullScreenAd("YOUR_AD_SLOT_ID_3")
                AdLog.log("插屏==============================   " + fragment.mShowAdPosition)
            }
            else -> {
                //激励 ,插屏,交替
                if (fragment.mShowAdPosition % 2 == 0) {
                    AdLog.log()
                    fragment.requestFullScreenAd("YOUR_AD_SLOT_ID_2")
                    AdLog.log("激励==============================   " + fragment.mShowAdPosition)
                } else {
                    fragment.requestFullScreenAd("YOUR_AD_SLOT_ID_3")
                    AdLog.log("插屏 ==============================   " + fragment.mShowAdPosition)
                }
            }
        }

        // Reselecting the current page starts nothing; otherwise playback is posted to the pager's
        // queue and runs after this callback returns.
        if (position == fragment.currentPosition) {
            return
        }
        fragment.viewPager.post(ScrollToPageRunnable(fragment, position))
    }
}
