/*
 * Hands the ad scheduler the activity that the shared ActivityTracker currently holds, which may
 * be null.
 */
package ad.detail.keys

import android.app.Activity
import app.ads.interstitial.ActivityTracker as ActivityTrackerImpl
import ads.scheduling.ActivityGetter

class ActivityProvider : ActivityGetter {
    override fun getCurrentActivity(): Activity? {
        return ActivityTrackerImpl.getInstanceLazy().currentActivity
    }
}
