/*
 * Clears the shared reference to a dislike dialog once the dialog is dismissed, so the holder
 * stops keeping the closed dialog.
 */
package app.ad.callback

import android.content.DialogInterface
import com.melvetix.miyousp.widget.dialog.DislikeDialog
import kotlin.jvm.internal.Ref

/**
 * 关闭负反馈（dislike）弹窗时的监听器逻辑
 */
class DislikeDialogDismissListener(
    private val dislikeDialogRef: Ref.ObjectRef<DislikeDialog?>
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        dislikeDialogRef.element = null
    }
}
