/*
 * Each hook here is called exactly where the frame base calls its own: initViews for initView,
 * bindListeners for initListener, and onFragmentResume and onFragmentPause for onVisible and
 * onInvisible.
 */
package com.melvetix.base.ui

import androidx.viewbinding.ViewBinding
import app.frame.base.fragment.BaseFragment as FrameBaseFragment

/**
 * The common base under the hook names the video tab uses.
 */
abstract class BaseFragment : FrameBaseFragment<ViewBinding>() {

    open fun initViews() {}

    open fun bindListeners() {}

    open fun onFragmentResume() {}

    open fun onFragmentPause() {}

    override fun initView() = initViews()

    override fun initListener() = bindListeners()

    override fun onVisible() = onFragmentResume()

    override fun onInvisible() = onFragmentPause()
}
