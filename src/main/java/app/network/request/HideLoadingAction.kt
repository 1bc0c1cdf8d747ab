/*
 * Used as an Rx doFinally action, so it runs after success, error or disposal; a null callback
 * makes it do nothing.
 */
package app.network.request

import io.reactivex.functions.Action

/**
 * 隐藏 loading
 */
class HideLoadingAction(
    private val keepLoading: Boolean,

    private val holder: CallbackHolder
) : Action {
    override fun run() {
        // When keepLoading is true, the callback is left untouched.
        if (!keepLoading) {
            holder.callback?.hideLoading()
        }
    }
}
