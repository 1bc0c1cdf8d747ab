package app.ui.viewmodel

/**
 * View 可以处理的通知
 *
 */
open class ViewEvent(val action: Int)
