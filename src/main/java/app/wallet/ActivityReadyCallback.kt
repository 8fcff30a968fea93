/*
 * Sends the activity-ready signal to WithdrawActivity's item-guide routine; RewardResultCallback
 * sets it as a coin reward dialog's dismiss listener.
 */
package app.wallet

import androidx.fragment.app.FragmentActivity
import app.ads.interstitial.ActivityReadyListener

/**
 * 奖励对话框的回调
 */
class ActivityReadyCallback(private val fragment: WithdrawActivity) : ActivityReadyListener{
    
    override fun onActivityReady(activity: FragmentActivity) {
        WithdrawActivity.Companion.callShowItemGuide(fragment)
    }
}
