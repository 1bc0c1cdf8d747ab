package app.ad.callback

import a.O0O0O0O0.o0o.c_2
import app.util.ActivityStack
import app.util.AdLog
import com.melvetix.miyousp.ui.launcher.SplashActivity
import com.melvetix.miyousp.ui.launcher.SplashAdActivity

/**
 * Suspends, so it must run in a coroutine; the launch happens before this activity finishes.
 */
internal suspend fun SplashActivity.jumpToAdActivity() {
        // 暂停
        c_2.b(1000L)
        AdLog.log("goToAdActivity")
        // 启动 SplashAdActivity，然后销毁 SplashActivity
        ActivityStack.instance.launchActivity(SplashAdActivity::class.java)
        finish()
    }
