package app.home.callback

import android.view.View
import app.ui.binding.PagerBinding
import app.util.AdLog
import com.melvetix.miyousp.ui.home.HomeFragment
import androidx.lifecycle.Observer

class ShowListCallback constructor(val _mClassRef: HomeFragment) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        // Expects a List<String> of links; a null value passes this cast but fails at addVideoUrls
        // below.
        val videoLinks = o as List<String>?
        val pagerBinding = _mClassRef.binding!! as PagerBinding
        pagerBinding.refreshNetwork.visibility = View.GONE
        AdLog.log("-------------------------------- " + (_mClassRef.viewPager.visibility == View.VISIBLE))
        // The pager may be INVISIBLE after a network error, so a new list shows it again.
        if (_mClassRef.viewPager.visibility != View.VISIBLE) {
            _mClassRef.viewPager.visibility = View.VISIBLE
        }
        _mClassRef.addVideoUrls(videoLinks!!)
        _mClassRef.hideLoading()
    }
}
