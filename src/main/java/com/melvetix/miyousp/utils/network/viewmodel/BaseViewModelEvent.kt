/*
 * Extends ViewEvent with four action codes, for error, loading, toast and hide-loading events, and
 * a mutable message that starts empty.
 */
package com.melvetix.miyousp.utils.network.viewmodel

import app.ui.viewmodel.ViewEvent

class BaseViewModelEvent(action: Int) : ViewEvent(action) {
    companion object {
        const val SHOW_ERROR = 1
        const val SHOW_LOADING = 2
        const val SHOW_TOAST = 3
        const val HIDE_LOADING = 4
    }
    var message: String = ""
}
