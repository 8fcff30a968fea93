package app.wallet

import androidx.fragment.app.FragmentActivity
import core.ActivityReadyListener

/**
 * 奖励对话框的回调
 */
class ActivityReadyCallback(private val fragment: WalletFragment) : ActivityReadyListener{
    
    override fun onActivityReady(activity: FragmentActivity) {
        WalletFragment.Companion.callShowItemGuide(fragment)
    }
}
