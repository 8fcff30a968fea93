/*
 * A full-screen, undimmed dialog that shows a coin reward. It reads the amount from its arguments,
 * pops and spins the coin art, counts the amount up, shows the user's total coins, and loads an ad
 * into its container. Closing shrinks the coin first and only dismisses when that animation ends.
 * The dismissal then posts the amount on the event bus. createInstance puts the amount into the
 * arguments that initViews reads.
 */
package app.coinreward

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.R
import app.ads.interstitial.BindingDialogFragment
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import ad.detail.keys.StringDecoder
import EvteLin.roundDouble
import extensions.setGone
import extensions.setVisible
import extensions.cancelOnDestroy
import RalneRio.animateCount
import databinding.CoinRewardBinding
import MidaVio.CoinAmount
import eventbus.EventBus
import eventbus.EventBusProvider
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.error.AppError
import account.delete.UserManager
import app.view.WindowUtils as NavigationBarUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoinRewardDialog2 : BindingDialogFragment<CoinRewardBinding>() {

    /**
     * The reward amount: set in initViews, shown in the count-up, and posted again in onDismiss.
     */
    private var coinNum = 0

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun getDimAmount() = 0f

    override fun getWindowHeight() = WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowWidth() = WindowManager.LayoutParams.MATCH_PARENT

    override fun initViews() {
        // A missing arguments bundle or key leaves the amount at 0.
        coinNum = arguments?.getInt(StringDecoder.decode("", "")) ?: 0
        // Neither an outside touch nor back closes the dialog, so the user leaves through the
        // close button and its shrink animation.
        setCancelableOnTouchOutside(false)
        isCancelable = false

        // The coin pops in, scaling from 0.8 up to 1.1 and settling at 1 over 500 ms.
        val coinAnim = ValueAnimator.ofFloat(.8f, 1.1f, 1f)
        coinAnim.addUpdateListener {
            val scale = it.animatedValue as Float
            binding.coinImage.scaleX = scale
            binding.coinImage.scaleY = scale
        }
        coinAnim.duration = 500
        coinAnim.start()

        // The rays turn one full circle every 3.5 s at an even speed, restarting without end. The
        // animator is handed to cancelOnDestroy with the view's lifecycle owner before it starts.
        val rotateAnimator = ObjectAnimator.ofFloat(binding.rotateView, StringDecoder.decode("", ""), 360f)
        rotateAnimator.duration = 3500
        rotateAnimator.interpolator = LinearInterpolator()
        rotateAnimator.repeatMode = ObjectAnimator.RESTART
        rotateAnimator.repeatCount = ValueAnimator.INFINITE
        rotateAnimator.cancelOnDestroy(viewLifecycleOwner).start()

        lifecycleScope.launch {
            // The close button, the count-up and the total text appear a quarter second after the
            // pop starts.
            delay(250)
            binding.closeButton.setVisible()

            binding.coinNumText.animateCount(endNumber = coinNum, duration = 700)

            val userInfo = UserManager.getUserInfo()
            // The total is task coins plus cb coins; with no user info both figures show 0. For
            // the second figure the total is divided by 10000 and passed through roundDouble(2),
            // so 12345 coins first become 1.2345.
            val totalCoinNum = userInfo?.let { it.taskGold + it.cbGold }
            binding.rewardText.text = getString(R.string.coin_reward_text, (totalCoinNum ?: 0).toString(), (totalCoinNum ?: 0).div(10000.0).roundDouble(2).toString())
        }
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Requests slot 1040 at the extra-large ad width with a height of 0, scoped to the
        // dialog's lifecycle. The container is made visible only once an ad has loaded.
        AdSlotManager.getInstanceLazy()
            .loadAd(
                1040,
                resources.getDimension(R.dimen.ad_width_xxl).toInt(),
                0,
                object : AdLoadListener {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        binding.adContainer.setVisible()
                        adFlyweight.show(requireActivity(), binding.adContainer, object : AdEventListener {
                            override fun onAdShown() {

                            }

                            override fun onAdClicked() {

                            }

                            // A show failure hides the container again, so no empty space is left
                            // where the ad was meant to be.
                            override fun onAdShowError(adError: AppError) {
                                binding.adContainer.setGone()
                            }

                            // When the ad reports, the uuid, ad id and request id go to
                            // AdRequestChecker.requireParams along with fixed strings, and the
                            // container is then hidden.
                            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                AdRequestChecker.requireParams(
                                    "",
                                    "",
                                    uuid,
                                    "",
                                    "",
                                    adId,
                                    "",
                                    "",
                                    requestId
                                )
                                binding.adContainer.setGone()
                            }
                        })
                    }

                    // On timeout nothing changes, and the container stays as initViews left it.
                    override fun onAdTimeout() {

                    }
                },
                lifecycleScope
            )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CoinRewardBinding {
        return CoinRewardBinding.inflate(inflater, container, false)
    }

    /**
     * Every dismissal first hides the close button and shrinks the coin to nothing over 300 ms.
     * The real dismissal runs when the animation ends, through super, so this override is not
     * entered again.
     */
    override fun dismissAllowingStateLoss() {
        binding.closeButton.setGone()
        val coinAnim = ValueAnimator.ofFloat(1f, 0f)
        coinAnim.addUpdateListener {
            val scale = it.animatedValue as Float
            binding.coinImage.scaleX = scale
            binding.coinImage.scaleY = scale
        }
        coinAnim.duration = 300
        coinAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                super@CoinRewardDialog2.dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        coinAnim.start()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs after the fragment's own dismissal handling, so the amount is posted once the
        // dialog is going away, whatever closed it.
        super.onDismiss(dialog)
        // Broadcast the rewarded amount, keyed by the event class name
        val event = CoinAmount(coinNum)
        EventBusProvider.get(EventBus::class.java).post(CoinAmount::class.java.name, event, 0L)
    }

    /**
     * Hides the navigation bar each time the dialog resumes, not only when it is first shown.
     */
    override fun onResume() {
        super.onResume()
        NavigationBarUtil.hideMenuBar(requireActivity(), true)
    }

    companion object {
        fun createInstance(coinNum: Int): CoinRewardDialog2 {
            return CoinRewardDialog2().apply {
                arguments = Bundle().apply {
                    putInt(StringDecoder.decode("", ""), coinNum)
                }
            }
        }
    }
}
