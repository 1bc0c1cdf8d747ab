/*
 * Subclasses override applyTo, which ToastUtils calls just before each toast shows.
 */
package app.launcher.core.strategy

import android.widget.Toast

/**
 * Toast placement. The default leaves the system's own gravity and margins alone.
 */
open class DefaultStrategy {
    open fun applyTo(toast: Toast) {}
}
