/*
 * Holds at most one loading dialog in a static field. show() discards any previous dialog, then
 * builds, shows and fills a new one. dismiss() closes it and drops the reference, so the static
 * field no longer keeps the activity alive.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.melvetix.miyousp.R
import com.melvetix.miyousp.widget.loading.LoadingView

@SuppressLint("StaticFieldLeak")
object LoadingDialog {

    @JvmField
    var dialog: AlertDialog? = null

    @JvmStatic
    fun dismiss() {
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        dialog = null
    }

    @JvmStatic
    fun show(activity: FragmentActivity?, cancelable: Boolean) {
        // The old dialog is cleared even when activity is null, so a null call only hides the
        // loader.
        dismiss()
        if (activity == null) {
            return
        }
        dialog = AlertDialog.Builder(
            activity,
            R.style.Dialog_NoBackground
        ).create()
        dialog?.setCancelable(cancelable)
        if (!activity.isFinishing) {
            dialog?.show()
        }
        dialog?.window?.setContentView(R.layout.ux_dialog_loading)
        val loadingView = dialog?.window?.findViewById<LoadingView>(R.id.loading_view)
        loadingView?.visibility = View.VISIBLE
    }
}
