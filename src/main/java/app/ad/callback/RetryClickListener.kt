/*
 * Set on the receive button when the banner fails to load; a click opens the main screen without
 * reloading the ad.
 */
package app.ad.callback

import android.view.View
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity

/**
 * 领取按钮点击监听器（横幅广告加载失败时使用）
 */
class RetryClickListener(private val activity: SplashGetContentActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.openMainActivity()
    }
}
