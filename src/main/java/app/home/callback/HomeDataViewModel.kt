/*
 * Fetches the video link list through DataPresenter and exposes the outcome as LiveData. On
 * success the response string is decoded with StringCodec, parsed into a List<String> and posted
 * to listData. On any error, null is posted to errorData, so observers react to the emission
 * itself.
 */
package app.home.callback

import app.data.presenter.DataPresenter
import app.util.GsonUtils
import app.util.StringCodec
import app.ui.viewmodel.BaseViewModel
import app.util.net.callback.DataCallback
import app.network.error.BaseApiException
import androidx.lifecycle.MutableLiveData

class HomeDataViewModel : BaseViewModel() {

    val presenter = DataPresenter(this)
    val listData = MutableLiveData<List<String>>()
    val errorData = MutableLiveData<Any?>()

    fun requestData() {
        presenter.requestData(object : DataCallback {

            override fun onSuccess(data: Any?) {
                val origin = StringCodec.decodeSaltToString(data as String)
                val data = GsonUtils.fromJson(origin, StringListTypeToken())
                listData.postValue(data)
            }

            override fun onError(e: BaseApiException?) {
                // postValue can be called from any thread, and the value carries nothing beyond
                // the fact of the failure.
                errorData.postValue(null)
            }
        })
    }
}
