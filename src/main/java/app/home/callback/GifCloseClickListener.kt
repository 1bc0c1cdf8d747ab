/*
 * Handles a tap on the skip dialog's close area. Repeated taps are filtered through a timestamp
 * kept in ClickUtils, then the fragment's dialog is dismissed and dropped, the GIF animation is
 * paused and the shared GifView reference is cleared.
 */
package app.home.callback

import android.view.View
import app.util.ClickUtils
import com.melvetix.miyousp.ui.home.HomeFragment
import com.melvetix.miyousp.widget.floatingview.weight.GifView
import kotlin.jvm.internal.Ref

class GifCloseClickListener constructor(val fragment: HomeFragment, private val mGifFloat: Ref.ObjectRef<GifView>) : View.OnClickListener {

    override fun onClick(v: View?) {
        // ignore clicks that come within 800 ms of the last accepted one
        val fastClick = synchronized(ClickUtils.lock) {
            val currentTimeMillis = System.currentTimeMillis()
            // With the last accepted tap at 1000 ms, a tap at 1500 is dropped (500 is at most 800)
            // and one at 1900 passes (900).
            if (currentTimeMillis - ClickUtils.lastClickTime > 800) {
                ClickUtils.lastClickTime = currentTimeMillis
                false
            } else {
                true
            }
        }
        if (fastClick) {
            return
        }
        fragment.helper?.dismiss()
        fragment.helper = null
        if (!mGifFloat.element!!.paused) {
            mGifFloat.element!!.paused = true
            mGifFloat.element!!.invalidate()
        }
        mGifFloat.element = null
    }
}
