/*
 * Routes any click, whatever view it came from, to the splash activity's openMainActivity.
 */
package app.ad.callback

import android.view.View
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity

class ButtonClickListener(private val activity:SplashGetContentActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.openMainActivity()
    }
}
