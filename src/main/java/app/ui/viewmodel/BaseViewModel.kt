package app.ui.viewmodel

import com.melvetix.miyousp.utils.network.viewmodel.BaseViewModelEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel基类
 *
 */
open class BaseViewModel : ViewModel(), UiCallback {
    val eventLiveData = MutableLiveData<BaseViewModelEvent>()


    /**
     * SHOW_ERROR must match the error branch in ViewEventObserver; the message travels inside the
     * event.
     */
    override fun showError(errorMessage: String){
        // 显示错误页面
        val viewModelEvent = BaseViewModelEvent(BaseViewModelEvent.SHOW_ERROR)
        viewModelEvent.message = errorMessage
        eventLiveData.postValue(viewModelEvent)
    }

    override fun showDefaultError(){
        showError("")
    }

    override fun showLoading(){
        // 显示 loading
        eventLiveData.postValue(BaseViewModelEvent(BaseViewModelEvent.SHOW_LOADING))
    }

    override fun hideLoading(){
        // 隐藏 loading
        eventLiveData.postValue(BaseViewModelEvent(BaseViewModelEvent.HIDE_LOADING))
    }

}
