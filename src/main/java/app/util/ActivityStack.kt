/*
 * Keeps a shared, ordered list of activities used as a stack, with the last element as the top. It
 * starts new activities from the topmost one.
 */
package app.util

import android.app.Activity
import android.content.Intent
import java.util.ArrayList

object ActivityStack {
    /**
     * Nothing in this object adds or removes entries, so callers must keep the list current.
     */
    val activities: MutableList<Activity> = ArrayList()
    @JvmStatic
    fun getTopActivity(): Activity? {
        return if (activities.size > 0) activities[activities.size - 1] else null
    }
    @JvmStatic
    fun hasActivityOf(clazz: Class<*>): Boolean {
        for (activity in activities) {
            if (activity.javaClass == clazz) return true
        }
        return false
    }
    @JvmStatic
    fun <T : Activity?> launchActivity(cla: Class<T>) {
        val top = ActivityStack.getTopActivity()
        // With an empty list there is no top activity, and the launch is skipped without any
        // error.
        if (top != null) top.startActivity(Intent(top, cla))
    }
}
