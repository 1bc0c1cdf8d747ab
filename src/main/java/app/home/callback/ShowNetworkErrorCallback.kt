package app.home.callback

import android.view.View
import com.melvetix.miyousp.ui.home.HomeFragment
import o0000oo00.h.l

class ShowNetworkErrorCallback constructor(val _mClassRef: HomeFragment) : l {

    /**
     * Error state: playback pauses, and the pager turns INVISIBLE but keeps its layout space,
     * while the refresh view becomes usable for a retry.
     */
    override fun o0o(o: Any?) {
        _mClassRef.hideLoading()
        _mClassRef.videoView.pause()
        _mClassRef.mRefreshNetwork.isEnabled = true
        _mClassRef.mRefreshNetwork.visibility = View.VISIBLE
        _mClassRef.mViewPager.visibility = View.INVISIBLE
    }
}
