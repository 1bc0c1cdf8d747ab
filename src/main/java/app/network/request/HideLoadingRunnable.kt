package app.network.request

import b.o0o.g.o0o

/**
 * 隐藏 loading
 */
class HideLoadingRunnable(
    private val keepLoading: Boolean,

    private val holder: CallbackHolder
) : o0o {
    override fun run() {
        // When keepLoading is true, the callback is left untouched.
        if (!keepLoading) {
            holder.callback?.showLoading()
        }
    }
}
