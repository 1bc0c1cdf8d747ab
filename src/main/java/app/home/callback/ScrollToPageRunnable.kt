/*
 * Posted by PageChangeListener so the selected page's video starts after the selection callback
 * returns.
 */
package app.home.callback

import com.melvetix.miyousp.ui.home.HomeFragment

class ScrollToPageRunnable constructor(val fragment: HomeFragment, private val position: Int) : Runnable {

    override fun run() {
        fragment.playVideoAt(position)
    }
}
