/*
 * Keeps the activity last started or resumed, and a count of started activities, both updated by
 * the lifecycle callbacks once registered. The single shared instance holds this state.
 */
package app.ads.interstitial

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows the app's activities once registered as lifecycle callbacks (SdkInitializer does, as
 * ActivityTrackerImpl): the activity last started or resumed, and how many are visible.
 */
class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null
        private set

    var userVisibleCount = 0
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Started increments and stopped decrements, so a count above zero means some activity is
        // visible.
        userVisibleCount++
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        userVisibleCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is still the current one, so a newer activity
        // is kept.
        if (currentActivity === activity) currentActivity = null
    }

    companion object {
        @JvmField
        val instance = ActivityTracker()

        /**
         * This is the same object as instance, built eagerly rather than lazily.
         */
        @JvmField
        val instanceLazy = instance

        fun getInstance() = instance

        fun getInstanceLazy() = instance
    }
}
