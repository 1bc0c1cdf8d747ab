/*
 * Extends UiCallback for views. bindViewModelList chooses the ViewModels, and bindViewModels
 * observes each one's eventLiveData through a ViewEventObserver tied to owner's lifecycle.
 */
package app.ui.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner

/**
 * View基类
 *
 */
interface BaseView : UiCallback {


    val owner: LifecycleOwner

    val viewModel: BaseViewModel?
    fun getViewModels(): List<BaseViewModel>?


    fun getContext(): Context?

    fun showToast(message: String)


    fun bindViewModels(viewModelList: List<BaseViewModel>) {
        for (viewModel in viewModelList) {
            viewModel.eventLiveData.observe(owner, ViewEventObserver(this))
        }
    }

    fun bindViewModelList() {
        var viewModelList = getViewModels()
        // A null or empty list falls back to the single viewModel; if that is null too, nothing is
        // bound.
        if (viewModelList == null || viewModelList.isEmpty()) {
            // 没有列表时退回到单个 ViewModel
            viewModelList = viewModel?.let { mutableListOf(it) }
        }
        viewModelList?.let { bindViewModels(it) }
    }

    /**
     * 启动activity
     *
     */
    fun <T> startActivity(clazz: Class<T>) {
        getContext()?.startActivity(Intent(getContext(), clazz))
    }
}
