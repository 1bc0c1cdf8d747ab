/*
 * Runs when the skip-ad dialog built in PageChangeListener closes. It clears the fragment's dialog
 * reference so a later pass can build a new one, then posts bus event 7000003 from an IO coroutine
 * after 300 ms.
 */
package app.home.callback

import android.content.DialogInterface
import app.core.common.event.BusEvent
import org.greenrobot.eventbus.EventBus
import com.melvetix.miyousp.ui.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DialogDismissListener constructor(val fragment: HomeFragment) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        fragment.helper = null
        CoroutineScope(Dispatchers.IO).launch {
            delay(300)
            EventBus.getDefault().post(BusEvent<Any?>(7000003, null))
        }
    }
}
