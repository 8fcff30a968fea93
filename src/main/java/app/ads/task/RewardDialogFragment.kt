/*
 * Shows a small undimmed reward message that dismisses itself. newInstance stores the remaining
 * count and the reward in the arguments; initViews reads them back, picks one of two string
 * formats, and starts the closing timer.
 */
package app.ads.task

import ad.detail.keys.StringDecoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.R
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.databinding.RewardDialogBinding
import kotlinx.coroutines.delay

class RewardDialogFragment : BindingDialogFragment<RewardDialogBinding>() {
    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    override fun getDimAmount(): Float =
        0F

    override fun getWindowHeight(): Int =
        resources.getDimension(AppResources.Dimen.dialogHeight).toInt()

    override fun getWindowWidth(): Int =
        resources.getDimension(AppResources.Dimen.dialogWidth).toInt()

    override fun initViews() {
        val remainingTime = arguments?.getInt(StringDecoder.decode("", ""), 0)
        val reward = arguments?.getInt(StringDecoder.decode("", ""), 0)
        // A remaining count of 0 selects the reward-only text: newInstance(3, 50) shows the
        // remaining-and-reward format with 3 and 50, while newInstance(50) shows the reward-only
        // format with 50.
        binding.message.text = if (remainingTime != 0)
            getString(R.string.remainingAndReward, remainingTime, reward)
        else
            getString(R.string.rewardOnly, reward)
        // The dialog closes itself shortly after it is shown.
        lifecycleScope.launchWhenResumed {
            // The 2500 ms wait runs only while the fragment is resumed and pauses when it leaves
            // that state.
            delay(2500)
            // This variant does not throw if the state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding =
        RewardDialogBinding.inflate(inflater, container, false)

    companion object {
        fun newInstance(reward: Int) = newInstance(0, reward)

        fun newInstance(remainingTimes: Int, reward: Int): RewardDialogFragment {
            return RewardDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(StringDecoder.decode("", ""), remainingTimes)
                    putInt(StringDecoder.decode("", ""), reward)
                }
            }
        }
    }
}
