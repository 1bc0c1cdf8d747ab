/*
 * Forwards every click, whatever the view, to the activity given at construction, so the thumbnail
 * and the button behave the same.
 */
package app.ad.callback

import android.view.View
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity

/**
 * The thumbnail's click: the same action as the button listener, it opens the main activity.
 */
class ThumbnailClickListener(private val activity:SplashGetContentActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.openMainActivity()
    }
}
