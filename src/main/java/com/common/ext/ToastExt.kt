package com.common.ext

import app.launcher.core.ToastUtils

/**
 * Shows this text as a toast on the main thread.
 */
fun String.toast() = ToastUtils.showToast(this)
