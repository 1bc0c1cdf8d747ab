/*
 * Four UI notifications implemented by both ViewModels and views.
 */
package app.ui.viewmodel

/**
 * UI 回调
 *
 */
interface UiCallback {

    fun showError(errorMessage: String)

    fun showDefaultError()

    fun showLoading()

    fun hideLoading()
}
