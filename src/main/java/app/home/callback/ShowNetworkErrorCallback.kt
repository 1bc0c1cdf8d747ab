/*
 * Reacts to a load error: it hides loading, pauses the video and hides the pager, which keeps its
 * space, behind an enabled retry layout.
 */
package app.home.callback

import android.view.View
import com.melvetix.miyousp.ui.home.HomeFragment
import androidx.lifecycle.Observer

class ShowNetworkErrorCallback constructor(val fragment: HomeFragment) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        fragment.hideLoading()
        fragment.videoView.pause()
        fragment.refreshNetworkLayout.isEnabled = true
        fragment.refreshNetworkLayout.visibility = View.VISIBLE
        fragment.viewPager.visibility = View.INVISIBLE
    }
}
