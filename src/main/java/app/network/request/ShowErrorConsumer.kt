/*
 * Error consumer that shows the holder callback's default error unless keepLoading is set.
 */
package app.network.request

import io.reactivex.functions.Consumer

/**
 * 显示默认错误
 */
class ShowErrorConsumer(
    private val keepLoading: Boolean,
    private val holder: CallbackHolder
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        if (!keepLoading) {
            holder.callback?.showDefaultError()
        }
    }
}
