package app.network.request

import b.o0o.g.o0o0

/**
 * 显示默认错误
 */
class ShowErrorConsumer(
    private val keepLoading: Boolean,
    private val holder: CallbackHolder
) : o0o0 {
    override fun o0o(throwable: Any) {
        // The throwable is ignored; the generic error shows only without keepLoading.
        if (!keepLoading) {
            holder.callback?.showDefaultError()
        }
    }
}
