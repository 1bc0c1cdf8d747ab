/*
 * Base for spring header content. createView builds contentView during construction, before
 * subclass properties are initialized.
 */
package app.ui.spring

import android.content.Context
import android.view.View

abstract class SpringContent(context: Context) {

    @JvmField
    val contentView: View = createView(context)

    abstract fun createView(context: Context): View

    abstract fun onAttach()

    abstract fun onDetach()
}
