/*
 * Posts through the default EventBus, so every registered base fragment and activity receives the
 * event in onEvent on the main thread.
 */
package app.frame.main.ui.home

import android.view.View
import app.core.common.event.BusEvent
import org.greenrobot.eventbus.EventBus

/**
 * The home floating ball's click: switches to the video tab (bus event 7000003).
 */
object FloatingViewClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(BusEvent<Any?>(7000003, null))
    }
}
