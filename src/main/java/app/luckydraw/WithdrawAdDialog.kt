/*
 * Shows a full-screen withdraw dialog that plays an entry animation. For a logged-in user it then
 * shows a loading sheet, loads an ad into the dialog's ad container and requests the withdrawal
 * once the ad is reported. The WithdrawItem travels as JSON in the fragment arguments from
 * newInstance to initViews, so initViews must run before any click path that reads itemData or
 * binding. Logged-out users get the login dialog, and login results come back over the event bus
 * with this dialog as the callback. Each ad timeout, show error and withdraw result calls
 * notifyHostDialogClosed.
 */
package app.luckydraw

import MidaVio.TaskState
import eventbus.EventBus
import eventbus.EventBusProvider
import databinding.WithdrawAdBinding
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker.Companion.requireParams
import EvteLin.ToastHelper as ReportType
import EvteLin.roundFloat as formatCount
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.error.AppError
import app.bmi.AdAnalytics
import app.ads.interstitial.ActivityReadyListener
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.BindingDialogFragment
import app.wxlogin.WxAuthResult as LoginEvent
import app.wxlogin.WxLoginManager
import account.delete.ActionCallback
import account.delete.UserManager
import app.wallet.AnimatedMessageDialog
import app.wallet.LoadingDialogFragment
import app.wallet.WalletManager
import app.wallet.WithdrawErrorCode
import app.wallet.WithdrawItem
import app.wallet.WithdrawResultListener
import app.wallet.fromJson
import app.wallet.toJson
import ad.detail.keys.StringDecoder

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import extensions.cancelOnDestroy

/**
 * Implements ActionCallback so that WxLoginManager.handleLoginResponse, which receives this
 * dialog, has a callback object to report the login outcome through.
 */
class WithdrawAdDialog : BindingDialogFragment<WithdrawAdBinding>(),
    ActionCallback {

    /**
     * Stays null until initViews restores it from the arguments; the withdraw request reads it
     * with !!, so the dialog must be created through newInstance.
     */
    private var itemData: WithdrawItem? = null
    companion object {
        /**
         * Serializes the item to a JSON string in the arguments Bundle instead of keeping a
         * reference, so the data survives fragment recreation; initViews reads it back under the
         * same lookupKey key.
         */
        fun newInstance(walletItemData: WithdrawItem): WithdrawAdDialog {
            val users = WithdrawAdDialog()
            val amount = Bundle()
            amount.putString(
                StringDecoder.lookupKey("", ""),
                walletItemData.toJson().toString()
            )
            users.arguments = amount
            return users
        }
    }

    override fun initViews() {
        // After restoring the item, subscribes to login events keyed by the LoginEvent class name,
        // with this fragment as lifecycle owner. Each event goes to WxLoginManager together with
        // the host activity, which must be a BaseHintActivity or the cast throws.
        itemData = fromJson(arguments?.getString(StringDecoder.lookupKey("", "")))

        // 登录事件
        EventBusProvider.BusRegistry.get(EventBus::class.java)
            .observe(
                this, LoginEvent::class.java.name, Lifecycle.State.CREATED,
                Dispatchers.Main.immediate, false
            ) { event: LoginEvent ->
                activity?.let { it1 ->
                    WxLoginManager.handleLoginResponse(
                        it1 as BaseHintActivity, event,
                        this@WithdrawAdDialog
                    )
                }
            }
        // 视图点击动画
        val scaleAnim = ValueAnimator.ofFloat(1f, 0.9f).apply {
            // Scales the withdraw button on both axes from 1 down to 0.9 and back, because REVERSE
            // with INFINITE repeats makes it pulse; no duration is set, so the ValueAnimator
            // default applies.
            addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                binding.withdrawButton.scaleX = scale
                binding.withdrawButton.scaleY = scale
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }.cancelOnDestroy(viewLifecycleOwner)

        // 视图旋转动画
        val rotateAnim = ValueAnimator.ofFloat(360f).apply {
            // Turns the spinner icon one full turn every 3000 ms. RESTART and the linear
            // interpolator keep the speed even across each loop seam.
            addUpdateListener { animation ->
                val angle = animation.animatedValue as Float
                binding.spinnerIcon.rotation = angle
            }
            interpolator = LinearInterpolator()
            duration = 3000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
        }.cancelOnDestroy(viewLifecycleOwner)

        // 高光扫射动画调整
        val fadeAnim = ValueAnimator.ofFloat(0.2f, 1f).apply {
            // All three fade views get the same value, so they flash together, going from 0.2 to 1
            // in 800 ms and back in another 800 ms.
            addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                binding.fadeTop.alpha = alpha
                binding.fadeMiddle.alpha = alpha
                binding.fadeBottom.alpha = alpha
            }
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }.cancelOnDestroy(viewLifecycleOwner)

        // 执行飞入动画
        val bounceAnim = ValueAnimator.ofFloat(0.3f, 1f).apply {
            // Drives both scale and alpha of bounceView from one value over 300 ms; the
            // OvershootInterpolator pushes the scale briefly past 1 before it settles.
            addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                binding.bounceView.scaleX = scale
                binding.bounceView.scaleY = scale
                binding.bounceView.alpha = scale
            }
            interpolator = OvershootInterpolator()
            duration = 300
        }
        // The three looping animations start only when the entry animation ends, so the pulse,
        // spin and flash never overlap the fly-in; bounceAnim is the only animator here not passed
        // through cancelOnDestroy.
        bounceAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }
            override fun onAnimationEnd(p0: Animator) {
                // 飞入动画后，重复弹跳和高光扫射动画
                scaleAnim.start()
                rotateAnim.start() // 旋转动画也开始
                fadeAnim.start()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        bounceAnim.start()

        // dismissAllowingStateLoss lets the close button work even if the activity has already
        // saved its state.
        binding.closeButton.setOnClickListener {
            onCloseClicked(it)
        }
        binding.withdrawButton.setOnClickListener {
            onWithdrawClicked(it)
        }
    }
    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }
    private fun onWithdrawClicked(view: View) {
        // The login check decides between the ad-and-withdraw flow and the login dialog; nothing
        // is requested for a logged-out user.
        if (UserManager.isLoggedIn()) {
            showHint(StringDecoder.lookupKey("", ""))
            val bottomSheetDialogFragment = LoadingDialogFragment()
            // The listener is attached before the loading sheet is shown, so it is in place when
            // the sheet reports its activity.
            bottomSheetDialogFragment.activityReadyListener =
                object : ActivityReadyListener {
                    override fun onActivityReady(activity: FragmentActivity) {
                        // Loads slot 2000 within this dialog's lifecycleScope, so the load is
                        // bound to the dialog rather than to the loading sheet.
                        AdSlotManager.instanceLazy.loadAd(
                            2000, listener = object : AdLoadListener {
                                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                    // Renders the ad inside this dialog's adContainer, using the
                                    // activity that the loading sheet handed over.
                                    adFlyweight.show(activity,binding.adContainer,
                                        object : AdEventListener {
                                        override fun onAdReported(
                                            uuid: String,
                                            slotId: Int,
                                            platformId: Int,
                                            adId: String,
                                            price: Long,
                                            adActivityTime: Long,
                                            requestId: String
                                        ) {
                                            // The uuid, adId and requestId from the ad report go
                                            // to requireParams before the withdrawal is requested.
                                            requireParams(
                                                "",
                                                "", uuid, "", "",
                                                adId, "", "", requestId
                                            )

                                            // The withdrawal is requested only from onAdReported,
                                            // so a user who never gets a reported ad never reaches
                                            // the wallet call.
                                            WalletManager.requestWithdraw(
                                                itemData!!,
                                                object : WithdrawResultListener {
                                                    override fun onWithdrawResult(
                                                        withdrawErrorCode:
                                                        WithdrawErrorCode,
                                                        withdrawItemData:
                                                        WithdrawItem
                                                    ) {
                                                        if (withdrawErrorCode ==
                                                            WithdrawErrorCode.SUCCESS
                                                        ) {
                                                            // On success the host is notified first and the
                                                            // result dialog is shown next. The dialog closes in
                                                            // both branches.
                                                            notifyHostDialogClosed()
                                                            // The shown amount is cash divided by TaskState
                                                            // progress, then passed through formatCount(1) and
                                                            // toString; for example, cash 30 and progress 10
                                                            // give 3 before formatting. If the dialog has no
                                                            // activity, the message is skipped but the dismiss
                                                            // below still runs.
                                                            this@WithdrawAdDialog.activity?.let { it1 ->
                                                                val animatedMessageDialog =
                                                                    AnimatedMessageDialog
                                                                        .newInstance(
                                                                            (withdrawItemData.cash.div(
                                                                                TaskState.instance.getProgress()
                                                                            )).formatCount(1).toString()
                                                                        )
                                                                animatedMessageDialog.show(
                                                                    it1.supportFragmentManager, StringDecoder.lookupKey(
                                                                        "",
                                                                        ""
                                                                    )
                                                                )

                                                            }
                                                            dismissAllowingStateLoss()
                                                        } else {
                                                            // A failed withdrawal notifies the host, reports the
                                                            // event and closes the dialog without showing any
                                                            // amount.
                                                            notifyHostDialogClosed()
                                                            AdAnalytics.report(
                                                                "",
                                                                "",
                                                                ReportType.DEFAULT
                                                            )
                                                            dismissAllowingStateLoss()
                                                        }
                                                    }
                                                }
                                            )
                                        }

                                        // Shown and click events are ignored; the flow waits only
                                        // for onAdReported.
                                        override fun onAdShown() {}
                                        override fun onAdClicked() {}
                                        // A show error notifies the host and reports the event but
                                        // leaves this dialog open.
                                        override fun onAdShowError(adError: AppError) {
                                            notifyHostDialogClosed()
                                            AdAnalytics.report(
                                                "",
                                                "",
                                                ReportType.DEFAULT
                                            )

                                        }
                                    })
                                }
                                // A load timeout is handled like a show error: the host is
                                // notified, the event is reported and the dialog stays open.
                                override fun onAdTimeout() {
                                    notifyHostDialogClosed()
                                    AdAnalytics.report(
                                        "",
                                        "",
                                        ReportType.DEFAULT
                                    )
                                }
                            },
                            scope = lifecycleScope
                        )
                    }
                }
            // The loading sheet is shown through the activity's support fragment manager, not this
            // dialog's child manager.
            bottomSheetDialogFragment.show(
                requireActivity().supportFragmentManager,
                StringDecoder.lookupKey("", "")
            )
            // Requests the same slot 2000 that loadAd reads later in onActivityReady, right after
            // the sheet is shown.
            AdSlotManager.instanceLazy.requestAd(2000)
        } else {
            // A user who is not logged in gets the login dialog; its result comes back through the
            // event observer set up in initViews.
            WxLoginManager.showLoginDialog(requireActivity() as BaseHintActivity)
        }
    }
    /**
     * Only notifies the host; unlike the secondary action, it sends no analytics report.
     */
    override fun onPrimaryAction() {
        notifyHostDialogClosed()
    }
    /**
     * Notifies the host and also reports the event with the DEFAULT type.
     */
    override fun onSecondaryAction() {
        notifyHostDialogClosed()
        AdAnalytics.report(
            "",
            "",
            ReportType.DEFAULT
        )
    }
    /**
     * Cancel and retry from the login flow change nothing here.
     */
    override fun onCancel() {}
    override fun onRetry() {}
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WithdrawAdBinding {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        return WithdrawAdBinding.inflate(inflater, container,false)
    }
    override fun getScreenName(): String {
        return StringDecoder.lookupKey("", "")
    }

    /**
     * A zero dim amount leaves the content behind the dialog undarkened.
     */
    override fun getDimAmount(): Float {
        return 0.0f
    }
    /**
     * Width and height are both MATCH_PARENT, so the dialog window covers the whole screen.
     */
    override fun getWindowHeight(): Int {
        return LayoutParams.MATCH_PARENT
    }
    override fun getWindowWidth(): Int {
        return LayoutParams.MATCH_PARENT
    }

}
