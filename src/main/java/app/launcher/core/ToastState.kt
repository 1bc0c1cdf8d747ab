/*
 * A plain holder; ToastUtils reads its strategy at every show, so replacing strategy affects later
 * toasts. Reading application throws until it is assigned.
 */
package app.launcher.core

import android.app.Application
import app.launcher.core.strategy.DefaultStrategy

/**
 * What the toasts were set up with: the application, its activity callbacks and the
 * strategy toasts are placed by.
 */
class ToastState {
    lateinit var application: Application
    var activityCallbacks: ActivityCallbacks? = null
    var strategy: DefaultStrategy? = null
}
