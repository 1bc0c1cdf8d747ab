/*
 * Runnable that calls snapBack() unless a nested scroll is in progress.
 */
package app.ui.spring

import com.melvetix.miyousp.widget.nestedscrolling.SpringLayout

class SpringLayoutSettler (@JvmField val layout: SpringLayout) : Runnable {

    override fun run() {
        if (!layout.nestedScrolling) layout.snapBack()
    }
}
