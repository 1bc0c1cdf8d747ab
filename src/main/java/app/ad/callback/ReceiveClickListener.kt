/*
 * Click handler for the receive button after the banner ad was clicked; it opens the main screen.
 */
package app.ad.callback

import android.view.View
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity

/**
 * 可领取按钮点击监听
 */
class ReceiveClickListener(private val activity: SplashGetContentActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.openMainActivity()
    }
}
