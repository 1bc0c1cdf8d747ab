/*
 * Starts playback of the first video when run.
 */
package app.home.callback

import com.melvetix.miyousp.ui.home.HomeFragment

class ScrollToFirstPageRunnable constructor(val fragment: HomeFragment) : Runnable {

    override fun run() {
        fragment.playVideoAt(0)
    }
}
