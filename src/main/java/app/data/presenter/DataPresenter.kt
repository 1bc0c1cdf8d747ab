/*
 * requestData builds one Rx chain: fetch runs on an IO thread, its BaseResponse goes through
 * ResponseMapper, and the rest runs on the main thread, where ShowErrorConsumer sees any error,
 * HideLoadingAction hides loading at the end and the callback gets the value or the error. holder,
 * built from the view-model passed in, is what the error and loading steps report to.
 */
package app.data.presenter

import app.network.error.ApiException
import app.network.error.BaseApiException
import app.network.request.CallbackHolder
import app.network.request.HideLoadingAction
import app.network.request.ResponseMapper
import app.network.request.ShowErrorConsumer
import app.ui.viewmodel.BaseViewModel
import app.util.net.callback.DataCallback
import com.google.gson.Gson
import com.melvetix.miyousp.App
import com.melvetix.miyousp.R
import com.melvetix.miyousp.utils.network.model.BaseResponse
import com.melvetix.miyousp.utils.network.model.OptionT
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the video-link list from the app's server off the main thread and hands the encoded
 * payload to the callback on the main thread.
 */
class DataPresenter(viewModel: BaseViewModel) {

    private val holder = CallbackHolder(viewModel)

    fun requestData(callback: DataCallback) {
        Observable.fromCallable { fetch() }
            .flatMap(ResponseMapper(holder))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(ShowErrorConsumer(false, holder))
            .doFinally(HideLoadingAction(false, holder))
            .subscribe({ callback.onSuccess((it as OptionT<*>).value) }, {
                // Errors that are not BaseApiException are wrapped with code -1, e.g. a socket
                // timeout becomes ApiException(its toString, -1).
                callback.onError(it as? BaseApiException ?: ApiException(it.toString(), -1))
            })
    }

    private fun fetch(): BaseResponse {
        // baseUrl, or the string resource when it is null, is joined to PATH by plain
        // concatenation.
        val url = URL((baseUrl ?: App.context.getString(R.string.server_base_url)) + PATH)
        val connection = url.openConnection() as HttpURLConnection
        try {
            // With both timeouts at 10 s, a stalled server ends in an error instead of blocking
            // the IO thread.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            // An HTTP status of 400 or more makes getInputStream throw IOException, which reaches
            // onError.
            val body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            return Gson().fromJson(body, BaseResponse::class.java)
        } finally {
            // Runs even when reading or parsing throws, so the connection is released either way.
            connection.disconnect()
        }
    }

    companion object {
        const val PATH = "/video/links"

        /**
         * The server's base URL; null reads R.string.server_base_url (this machine). Tests set it
         * to their own server.
         */
        @JvmStatic
        var baseUrl: String? = null
    }
}
