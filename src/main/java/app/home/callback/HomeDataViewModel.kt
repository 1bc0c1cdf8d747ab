package app.home.callback

import app.data.presenter.DataPresenter
import app.util.GsonUtils
import app.util.StringCodec
import app.ui.viewmodel.BaseViewModel
import app.util.net.callback.DataCallback
import app.network.error.BaseApiException
import o0000oo00.h.k

class HomeDataViewModel : BaseViewModel() {

    val presenter = DataPresenter(this)
    val listData = k<List<String>>()
    val errorData = k<Any?>()

    fun fetchData() {
        presenter.requestData(object : DataCallback {

            override fun onSuccess(data: Any?) {
                // The payload arrives as an encoded string and is decoded before it is parsed as a
                // JSON string list.
                val origin = StringCodec.decodeSaltToString(data as String)
                val data = GsonUtils.fromJson(origin, StringListTypeToken())
                listData.b(data)
            }

            override fun onError(e: BaseApiException?) {
                // The error detail is dropped; observers only learn that the request failed.
                errorData.b(null)
            }
        })
    }
}
