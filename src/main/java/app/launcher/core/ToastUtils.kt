/*
 * showToast accepts any thread; show builds a short toast on the application context, applies
 * toastState's strategy when both are set, then shows it.
 */
package app.launcher.core

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.launcher.core.strategy.DefaultStrategy

/**
 * Shows toasts from any thread on the main thread, placed by the toast state's strategy.
 * App.onCreate sets application, toastState and strategy.
 */
object ToastUtils {
    lateinit var application: Application
    var toastState: ToastState? = null
    var strategy: DefaultStrategy? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun showToast(text: CharSequence) {
        // Off the main thread the toast is posted to the main looper and shown later, in posting
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) show(text) else mainHandler.post { show(text) }
    }

    private fun show(text: CharSequence) {
        val toast = Toast.makeText(application, text, Toast.LENGTH_SHORT)
        toastState?.strategy?.applyTo(toast)
        toast.show()
    }
}
