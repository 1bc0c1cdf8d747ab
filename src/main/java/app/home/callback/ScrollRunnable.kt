/*
 * Moves playback to a page: index 0 plays directly, and any other index jumps the pager there
 * without animation.
 */
package app.home.callback

import com.melvetix.miyousp.ui.home.HomeFragment

class ScrollRunnable constructor(private val position: Int , val fragment: HomeFragment) : Runnable {

    override fun run() {
        if (position == 0) {
            fragment.playVideoAt(0)
        } else {
            fragment.viewPager.setCurrentItem(position, false)
        }
    }
}
