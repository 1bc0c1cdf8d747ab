/*
 * Does nothing until registered through Application.registerActivityLifecycleCallbacks; only
 * create and destroy change the list, and the other callbacks are empty.
 */
package app.launcher.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util.ActivityStack

/**
 * Keeps ActivityStack.activities in step with the live activities: added on create, removed on
 * destroy, so the last entry is the newest one.
 */
class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removing on destroy keeps the list from holding finished activities; an activity that is
        // not in the list leaves it unchanged.
        ActivityStack.activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
