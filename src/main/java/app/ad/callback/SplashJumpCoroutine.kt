/*
 * Waits one second, then starts SplashAdActivity through ActivityStack and finishes
 * SplashActivity, so the ad screen takes the splash screen's place.
 */
package app.ad.callback

import app.util.ActivityStack
import app.util.AdLog
import com.melvetix.miyousp.ui.launcher.SplashActivity
import com.melvetix.miyousp.ui.launcher.SplashAdActivity
import kotlinx.coroutines.delay

internal suspend fun SplashActivity.jumpToAdActivity() {
        // 暂停
        delay(1000L)
        AdLog.log("goToAdActivity")
        // 启动 SplashAdActivity，然后销毁 SplashActivity
        ActivityStack.launchActivity(SplashAdActivity::class.java)
        finish()
    }
