/*
 * Keeps track of the last started activity and adds up the time during which at least one activity
 * is started, passing every lifecycle event except save-state on to the optional callback.
 * onActivityStarted and onActivityStopped share startedActivities: a timer starts when the set
 * goes from empty to non-empty and is added to foregroundMillis when the set becomes empty again.
 */
package ObroNo

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity生命周期追踪器
 */
class ActivityTracker(private val transferCallback: ActivityCallback? = null) : Application.ActivityLifecycleCallbacks {

    /**
     * Cleared only when this same instance is destroyed, so it can still point at a stopped
     * activity.
     */
    var currentActivity: Activity? = null
        private set

    /**
     * Holds finished foreground periods only; a period still running is added when the last
     * started activity stops.
     */
    var foregroundMillis = 0L
        private set
    private var startedAtMillis = 0L
    private val startedActivities = mutableSetOf<Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        transferCallback?.onCreated(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Example: A starts at 1000 and B starts at 1500, which does not reset the timer; A stops,
        // then B stops at 4000, adding 3000.
        if (startedActivities.isEmpty()) startedAtMillis = System.currentTimeMillis()
        startedActivities.add(activity)
        currentActivity = activity
        transferCallback?.onStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        transferCallback?.onResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        transferCallback?.onPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // remove returns false for an activity that was never recorded, so a stop without a
        // matching start adds no time.
        if (startedActivities.remove(activity) && startedActivities.isEmpty()) foregroundMillis += System.currentTimeMillis() - startedAtMillis
        transferCallback?.onStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
        transferCallback?.onDestroyed(activity)
    }
}
