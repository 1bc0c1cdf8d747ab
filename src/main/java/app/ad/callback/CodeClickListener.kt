package app.ad.callback

import android.view.View
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity

/**
 * Same action as the button listener: opens the main activity.
 */
class CodeClickListener(private val activity:SplashGetContentActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.openMainActivity()
    }
}
