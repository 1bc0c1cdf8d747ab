/*
 * Starts jumpToAdActivity in a coroutine on the main dispatcher as soon as the activity is
 * created. onDestroy cancels the scope, so a jump that is still suspended when the activity is
 * destroyed does not run.
 */
package com.melvetix.miyousp.ui.launcher

import android.app.Activity
import android.os.Bundle
import app.ad.callback.jumpToAdActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The launcher: waits a second, then opens SplashAdActivity and finishes.
 */
class SplashActivity : Activity() {
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scope.launch { jumpToAdActivity() }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
