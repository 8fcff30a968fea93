/*
 * Dialog that shows a reward amount and then closes itself. newInstance stores the amount in the
 * fragment arguments, and initViews reads it back into rewardText and starts a timer that
 * dismisses the dialog. The remaining overrides set a screen name, no background dim and a window
 * size from dimension resources.
 */
package velrivan

import ad.detail.keys.StringDecoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import databinding.NoviceAwardFragmentBinding
import kotlinx.coroutines.delay

class RewardDialog : BindingDialogFragment<NoviceAwardFragmentBinding>() {

    companion object {
        fun newInstance(reward: Int): RewardDialog {
            return RewardDialog().apply {
                arguments = Bundle().apply {
                    // This key must match the one read in initViews, or the dialog shows the
                    // default 0.
                    putInt(StringDecoder.decode("", ""), reward)
                }
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NoviceAwardFragmentBinding {
        return NoviceAwardFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // If arguments is null, reward is null and the text becomes "null". If the key is missing,
        // getInt returns 0.
        val reward =
            arguments?.getInt(StringDecoder.decode("", ""), 0)
        binding.rewardText.text = reward.toString()

        // 2.5 秒后自动关闭
        lifecycleScope.launchWhenResumed {
            // launchWhenResumed holds the coroutine back while the dialog is not resumed and
            // cancels it on destroy, so dismissal only runs while resumed.
            delay(2500)
            // Allowing state loss avoids an exception if the state was already saved when the
            // timer fires.
            dismissAllowingStateLoss()
        }
    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun getDimAmount(): Float {
        // 0 leaves the screen behind the dialog undimmed.
        return 0f
    }

    /**
     * getDimension returns pixels as a Float; toInt truncates, so 312.75 becomes 312.
     */
    override fun getWindowWidth(): Int {
        return resources.getDimension(AppResources.Dimen.dialog_width).toInt()
    }

    override fun getWindowHeight(): Int {
        return resources.getDimension(AppResources.Dimen.dialog_height).toInt()
    }
}
