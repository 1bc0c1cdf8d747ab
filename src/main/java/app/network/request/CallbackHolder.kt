package app.network.request

import app.ui.viewmodel.UiCallback

/**
 * 请求生命周期回调
 */
open class CallbackHolder(val callback: UiCallback?)
