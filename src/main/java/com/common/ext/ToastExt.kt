package com.common.ext

import app.launcher.core.CoroutineLauncher

/**
 * Shows this text as a toast on the main thread.
 */
fun String.toast() = CoroutineLauncher.showToast(this)
