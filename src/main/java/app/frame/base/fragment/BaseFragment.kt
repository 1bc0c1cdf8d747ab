/*
 * Subclasses supply the binding through inflateBinding and, optionally, view-models through
 * provideViewModels, then override the hooks they need. As a BaseView it sends toasts and errors
 * to ToastUtils and loading to LoadingDialog, so the view-models bound here can drive the screen.
 */
package app.frame.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.core.common.event.BusEvent
import app.launcher.core.ToastUtils
import app.ui.dialog.LoadingDialog
import app.ui.viewmodel.BaseView
import app.ui.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Common base of the tab fragments. The view is the root of inflateBinding(); once it exists the
 * view-models are bound, then initView, initListener and initData run. onVisible/onInvisible follow
 * resume/pause and the navigator's hide/show. While created the fragment is on the EventBus and gets
 * each BusEvent in onEvent on the main thread.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment(), BaseView, View.OnClickListener {

    /**
     * Set in onAttach, so reading it before the fragment is attached throws.
     */
    lateinit var mContext: Context

    var binding: VB? = null

    override val owner: LifecycleOwner get() = this

    override val viewModel: BaseViewModel? = null

    abstract fun inflateBinding(): ViewBinding

    open fun provideViewModels(): List<BaseViewModel>? = null

    override fun getViewModels(): List<BaseViewModel>? = provideViewModels()

    /**
     * A ViewModelProvider scoped to this fragment returns the same instance per class for the
     * fragment's whole life.
     */
    fun <T : ViewModel> getViewModel(clazz: Class<T>): T = ViewModelProvider(this).get(clazz)

    open fun initView() {}

    open fun initListener() {}

    open fun initData() {}

    open fun onVisible() {}

    open fun onInvisible() {}

    open fun onEvent(action: Any) {}

    override fun onClick(v: View?) {}

    /**
     * requireContext throws when the fragment is not attached.
     */
    fun requireAppContext(): Context = requireContext().applicationContext

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus requires a @Subscribe method on the registered class; onBusEvent supplies it
        // for every subclass.
        EventBus.getDefault().register(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast is unchecked, so inflateBinding must return a VB; a mismatch fails only where
        // binding is used as VB.
        binding = inflateBinding() as VB
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View-models are bound first, so initView, initListener and initData all run after
        // binding.
        bindViewModelList()
        initView()
        initListener()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment stays invisible on resume; onHiddenChanged reports it once it is
        // shown.
        if (!isHidden) onVisible()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While the fragment is not resumed, hide and show are ignored here, because onResume and
        // onPause report visibility; this keeps onVisible and onInvisible alternating.
        if (!isResumed) return
        if (hidden) onInvisible() else onVisible()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: BusEvent<*>) {
        // onEvent receives the whole BusEvent, not its data; subclasses read what and data from
        // it.
        onEvent(event)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun showToast(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showError(errorMessage: String) {
        showToast(errorMessage)
    }

    override fun showDefaultError() {
        showError("")
    }

    override fun showLoading() {
        LoadingDialog.show(activity, true)
    }

    override fun hideLoading() {
        LoadingDialog.dismiss()
    }
}
