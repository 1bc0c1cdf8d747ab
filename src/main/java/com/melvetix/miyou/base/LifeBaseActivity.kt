/*
 * Subclasses supply a binding and fill in the hooks; the base ties EventBus registration to
 * onCreate and onDestroy.
 */
package com.melvetix.miyou.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.core.common.event.BusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base activity: builds the binding, sets its root as the content, then runs the hooks in order.
 * While created it is registered on the EventBus and gets each BusEvent in onEvent on the main
 * thread.
 */
abstract class LifeBaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    /**
     * A subclass must override this or createBinding: the default null cannot be cast to VB, and
     * onCreate would fail here.
     */
    @Suppress("UNCHECKED_CAST")
    open fun createViewBinding(): VB = createBinding() as VB

    open fun createBinding(): ViewBinding? = null

    open fun setupNavigation() {}

    open fun initView() {}

    open fun bindNavListener() {}

    open fun initData() {}

    open fun onEvent(action: Any) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        setContentView(binding.root)
        // onBusEvent gives the class the @Subscribe method that register needs, so subclasses get
        // events through onEvent without annotations of their own.
        EventBus.getDefault().register(this)
        setupNavigation()
        initView()
        bindNavListener()
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: BusEvent<*>) {
        onEvent(event)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
