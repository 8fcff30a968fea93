/*
 * Shows a reward amount in a dialog with a spinning view, then hands over to a confirmation
 * dialog. The amount travels in the fragment arguments: newInstance(reward) stores it, and
 * onCreate and initViews each read it back. initViews formats the amount into a sized span, starts
 * the rotation, schedules the dismissal and posts a RewardEvent on the event bus.
 */
package app.reward

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.BindingDialogFragment
import eventbus.EventBus
import eventbus.EventBusProvider
import databinding.RewardBinding
import event.RewardEvent
import kotlinx.coroutines.delay
import ad.detail.keys.StringDecoder
import EvteLin.formatPercent

class RewardDialogFragment : BindingDialogFragment<RewardBinding>() {
    /**
     * Stays -1 only when the fragment has no arguments at all.
     */
    @JvmField
    var reward = -1
    override fun initViews() {
        // When this key is absent, this falls back to whatever onCreate already set.
        arguments?.let { reward = it.getInt(StringDecoder.decode("", ""), reward) }
        binding.rewardText.text = buildRewardSpan("${reward.formatPercent()}${StringDecoder.decode("", "")}")
        startRotationAnimation()
        // Waits 3 s once the fragment is resumed, then swaps itself for ConfirmDialogFragment.
        // dismissAllowingStateLoss does not throw if the state has already been saved.
        lifecycleScope.launchWhenResumed {
            delay(3000)
            dismissAllowingStateLoss()
            ConfirmDialogFragment().show(parentFragmentManager, StringDecoder.decode("", ""))
        }
        // Posted at once with no delay, well before the 3 s timer ends.
        val event = RewardEvent(0)
        EventBusProvider.get(EventBus::class.java).post(RewardEvent::class.java.name, event, 0L)
    }

    fun startRotationAnimation() {
        // 0 to 1080 degrees is three full turns per 3 s run. repeatCount 1 plays it a second time,
        // for 6 s in total, although the dialog is dismissed after 3 s.
        val animator = ValueAnimator.ofFloat(0f, 1080f).apply {
            duration = 3000
            repeatMode = ValueAnimator.RESTART
            repeatCount = 1
            addUpdateListener { updateRotation(it) }
        }
        animator.start()
    }

    private fun updateRotation(animator: ValueAnimator) {
        val progress = animator.animatedValue as Float
        binding.rotateView.rotation = progress
    }

    fun buildRewardSpan(content: String): SpannableString {
        val spannableString = SpannableString(content)
        // 除最后一个字符外，字号设为 28dp
        val sizeSpan = AbsoluteSizeSpan(28, true)
        // The content must not be empty, because length 0 gives an end of -1, which setSpan
        // rejects. For "12%", "12" gets 28dp and "%" keeps the default size.
        spannableString.setSpan(sizeSpan, 0, content.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RewardBinding {
        return RewardBinding.inflate(inflater, container, false)
    }

    companion object {
        @JvmField
        val REWARD_KEY = StringDecoder.decode("", "")

        @JvmStatic
        fun newInstance() = RewardDialogFragment()

        @JvmStatic
        fun newInstance(reward: Int): RewardDialogFragment {
            val args = Bundle()
            // Keeps the amount in a fresh arguments Bundle, so it survives fragment recreation.
            args.putInt(StringDecoder.decode("", ""), reward)
            val fragment = RewardDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields 0 here, not -1.
            reward = it.getInt(REWARD_KEY)
        }
    }

    override fun onPause() {
        super.onPause()
        binding.rotateView.animate().cancel()
    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

}
