/*
 * Loads the feed's link list and publishes it through videoUrls; a failed request reaches the
 * screen through the view model's showError.
 */
package com.melvetix.miyousp.ui.awesomevideo

import androidx.lifecycle.MutableLiveData
import app.data.presenter.DataPresenter
import app.home.callback.StringListTypeToken
import app.network.error.BaseApiException
import app.ui.viewmodel.BaseViewModel
import app.util.GsonUtils
import app.util.StringCodec
import app.util.net.callback.DataCallback

class SmallVideoViewModel : BaseViewModel() {

    val videoUrls = MutableLiveData<MutableList<String>>()
    val selectedTab = MutableLiveData<Int>()

    /**
     * Fetches the link list from the app's server as the home feed does.
     */
    fun loadVideoList() {
        DataPresenter(this).requestData(object : DataCallback {
            override fun onSuccess(data: Any?) {
                // onSuccess expects data to be the encoded String; StringCodec decodes it, and the
                // result is parsed as a JSON list of strings.
                val urls = GsonUtils.fromJson(StringCodec.decodeSaltToString(data as String), StringListTypeToken())
                // postValue hands the list to observers on the main thread, whichever thread the
                // callback runs on.
                videoUrls.postValue(urls.toMutableList())
            }

            override fun onError(e: BaseApiException?) {
                showError(e?.message ?: "")
            }
        })
    }
}
