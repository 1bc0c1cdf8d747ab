package app.home.callback

import android.view.View
import com.melvetix.miyousp.ui.home.HomeFragment
import androidx.lifecycle.Observer

class ShowNetworkErrorCallback constructor(val _mClassRef: HomeFragment) : Observer<Any?> {

    /**
     * Error state: playback pauses, and the pager turns INVISIBLE but keeps its layout space,
     * while the refresh view becomes usable for a retry.
     */
    override fun onChanged(o: Any?) {
        _mClassRef.hideLoading()
        _mClassRef.videoView.pause()
        _mClassRef.refreshNetworkLayout.isEnabled = true
        _mClassRef.refreshNetworkLayout.visibility = View.VISIBLE
        _mClassRef.viewPager.visibility = View.INVISIBLE
    }
}
