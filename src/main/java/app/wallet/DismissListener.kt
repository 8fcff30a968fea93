/*
 * Dismisses the NoviceTaskDialog, allowing state loss, as soon as an activity is reported ready.
 */
package app.wallet

import androidx.fragment.app.FragmentActivity
import app.ads.interstitial.ActivityReadyListener

class DismissListener(private val outer: NoviceTaskDialog) : ActivityReadyListener {
    override fun onActivityReady(activity: FragmentActivity) {
        outer.dismissAllowingStateLoss()
    }
}
