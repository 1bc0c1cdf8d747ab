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
     * Action 1 must match the error branch in ViewEventObserver; the message travels inside the
     * event.
     */
    override fun showError(errorMessage: String){
        // 1: 显示错误页面
        var viewModelEvent: BaseViewModelEvent = BaseViewModelEvent(1)
        viewModelEvent.message = errorMessage
        eventLiveData.postValue(viewModelEvent)
    }

    override fun showDefaultError(){
        showError("")
    }

    override fun showLoading(){
        // 2: 显示 loading
        var viewModelEvent: BaseViewModelEvent = BaseViewModelEvent(2)
        eventLiveData.postValue(viewModelEvent)
    }

    override fun hideLoading(){
        // 4: 隐藏 loading
        eventLiveData.postValue(BaseViewModelEvent(4))
    }

}
