/*
 * Runnable that tells the refresh header it is attached, then snaps back unless nested scrolling
 * is active.
 */
package app.ui.spring

import com.melvetix.miyousp.widget.nestedscrolling.SpringLayout

class SpringLayoutStarter (@JvmField val layout: SpringLayout) : Runnable {

    override fun run() {
        layout.refreshHeader?.onAttach()
        if (!layout.nestedScrolling) layout.snapBack()
    }
}
