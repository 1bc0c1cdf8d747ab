/*
 * Steps a ProgressDialog up by one every 40 ms, 100 times (about 4 s), then dismisses it.
 */
package app.ad.callback

import android.app.ProgressDialog

/**
 * 加载进度对话框的运行线程
 */
class ProgressDialogRunnable(private val dialog: ProgressDialog) : Runnable {
    override fun run() {
        var i = 0
        while (i < 100) {
            try {
                Thread.sleep(40L)
                dialog.incrementProgressBy(1)
                // A step that throws is retried, since i only grows after the step succeeds.
                i++
            } catch (_: Exception) {
                // 忽略异常
            }
        }
        // 关闭对话框
        dialog.dismiss()
    }
}
