package prompt

import ObroNo.AdFlyweight
import android.app.Activity
import android.view.ViewGroup
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager

/**
 * The prompt that ad.detail.keys.AdEventReporter puts over a shown reward video (model 500): the ad of the slot it is
 * given, over the activity's content while the activity still shows.
 */
object PromptDialog {
    fun canShow(activity: Activity) = !activity.isFinishing && !activity.isDestroyed

    fun show(activity: Activity, slotId: Int) {
        AdSlotManager.instance.loadAd(slotId, listener = object : AdLoadListener {
            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                if (canShow(activity)) adFlyweight.show(activity, activity.findViewById<ViewGroup>(android.R.id.content)!!, null)
            }
        })
    }
}
