/*
 * Observes ViewModel event LiveData and calls the matching BaseView method for each event's action
 * code.
 */
package app.ui.viewmodel

import com.melvetix.miyousp.utils.network.viewmodel.BaseViewModelEvent
import androidx.lifecycle.Observer

/**
 * 专门处理 ViewModel 发出的通知
 *
 */
class ViewEventObserver(private val view: BaseView) : Observer<Any?> {
    override fun onChanged(objectValue: Any?) {
        // A null value is ignored, and a non-null value of any other type makes the cast throw.
        val event = objectValue as BaseViewModelEvent?
        if(event != null){
            // Actions other than these four are dropped silently; SHOW_ERROR and SHOW_TOAST pass
            // the event's message along.
            when(event.action){
                // 显示错误页面
                BaseViewModelEvent.SHOW_ERROR -> {
                    view.showError(event.message)
                }
                // 显示 loading
                BaseViewModelEvent.SHOW_LOADING -> {
                    view.showLoading()
                }
                // 显示提示
                BaseViewModelEvent.SHOW_TOAST -> {
                    view.showToast(event.message)
                }
                // 隐藏 loading
                BaseViewModelEvent.HIDE_LOADING -> {
                    view.hideLoading()
                }
            }
        }
    }

}
