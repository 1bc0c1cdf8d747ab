package app.home.callback

import android.view.View
import app.util.AdLog
import com.melvetix.miyousp.ui.home.HomeFragment
import androidx.lifecycle.Observer

class ShowListCallback constructor(val fragment: HomeFragment) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        // Expects a List<String> of links; a null value passes this cast but fails at addVideoUrls
        // below.
        val videoLinks = o as List<String>?
        fragment.binding!!.refreshNetwork.visibility = View.GONE
        AdLog.log("-------------------------------- " + (fragment.viewPager.visibility == View.VISIBLE))
        // The pager may be INVISIBLE after a network error, so a new list shows it again.
        if (fragment.viewPager.visibility != View.VISIBLE) {
            fragment.viewPager.visibility = View.VISIBLE
        }
        fragment.addVideoUrls(videoLinks!!)
        fragment.hideLoading()
    }
}
