package app.home.callback

import android.view.View
import app.ui.binding.PagerBinding
import app.util.AdLog
import com.melvetix.miyousp.ui.home.HomeFragment
import o0000oo00.h.l

class ShowListCallback constructor(val _mClassRef: HomeFragment) : l {

    override fun o0o(o: Any?) {
        // Expects a List<String> of links; a null value passes this cast but fails at appendVideos
        // below.
        val videoLinks = o as List<String>?
        val pagerBinding = _mClassRef.binding!! as PagerBinding
        pagerBinding.indicators.visibility = View.GONE
        AdLog.log("-------------------------------- " + (_mClassRef.mViewPager.visibility == View.VISIBLE))
        // The pager may be INVISIBLE after a network error, so a new list shows it again.
        if (_mClassRef.mViewPager.visibility != View.VISIBLE) {
            _mClassRef.mViewPager.visibility = View.VISIBLE
        }
        _mClassRef.appendVideos(videoLinks!!)
        _mClassRef.hideLoading()
    }
}
