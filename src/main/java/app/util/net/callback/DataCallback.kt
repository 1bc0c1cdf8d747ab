/*
 * onSuccess gets each value DataPresenter delivers; onError gets failures, with non-API errors
 * wrapped as ApiException.
 */
package app.util.net.callback

import app.network.error.BaseApiException

/**
 * Result of a server request, delivered on the main thread.
 */
interface DataCallback {

    /**
     * The response's data, still encoded as the server sent it.
     */
    fun onSuccess(data: Any?)

    fun onError(e: BaseApiException?)
}
