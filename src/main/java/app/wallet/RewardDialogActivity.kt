/*
 * Shows a full-screen, translucent reward popup with a coin amount and an action button that
 * either closes it or offers to double the reward through a rewarded ad. start() packs the coins,
 * the double flag, the task position and the first-loading flag into intent extras. initViews
 * reads them back, wires both buttons, draws the UI and subscribes to TaskRewardRecord events. The
 * doubling path runs from the action button through showRewardAd to a slot 2000 load. That load
 * reports back to this activity's onAdLoaded, whose report callback hands the ad event to
 * TaskState, while a show error or a timeout falls into dismissReward. finish decides whether to
 * post a CoinAmount event and queue a promo popup, based on the final needDouble and
 * isFirstLoading values.
 */
package app.wallet

import ad.detail.keys.StringTable
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.StringViewModel
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.error.AppError
import app.model.AdEvent
import app.view.WindowUtils
import databinding.RewardBinding
import device.info.ScreenMetrics
import eventbus.EventBus
import eventbus.EventBusProvider
import app.task.TaskRewardRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import app.analytics.EventTracker as WalletStats
import MidaVio.CoinAmount
import MidaVio.TaskState
import extensions.setGone
import extensions.setVisible

/**
 * The activity is its own click listener and the AdLoadListener for slot 2000 loads; the banner
 * load in initViews uses a separate anonymous listener.
 */
class RewardDialogActivity : BaseHintActivity(), View.OnClickListener, AdLoadListener {
    companion object {
        @JvmField
        val EXTRA_COINS =
            StringTable.decode("", "")
        @JvmField
        val EXTRA_NEED_DOUBLE =
            StringTable.decode("", "")
        @JvmField
        val EXTRA_TASK_POSITION =
            StringTable.decode("", "")
        @JvmField
        val EXTRA_FIRST_LOADING =
            StringTable.decode("", "")
        /**
         * Minimum coins for both the doubling offer and the formatted amount text; a caller asking
         * to double 99 coins gets the plain button.
         */
        const val DOUBLE_COIN_THRESHOLD = 100

        fun start(
            context: Context?,
            needDouble: Boolean,
            coins: Int,
            taskPosition: String,
            isFirstLoading: Boolean = false
        ) {
            // A null context starts nothing.
            context ?: return

            Intent(context, RewardDialogActivity::class.java).apply {
                // Starting an activity from a non-Activity context needs a new task.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(EXTRA_COINS, coins)
                putExtra(EXTRA_NEED_DOUBLE, needDouble)
                putExtra(EXTRA_TASK_POSITION, taskPosition)
                putExtra(EXTRA_FIRST_LOADING, isFirstLoading)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }.run {
                context.startActivity(this)
            }
        }

        /**
         * Runs 200 ms after finish, so the popup lands on whichever activity is current once this
         * one has begun closing.
         */
        private fun sendDismissEvent() {
            PromoPopup.showOnCurrentActivity(AppResources.Images.PROMO_LOGO, AppResources.Images.PROMO_PIC, AppResources.StringRes.PROMO_TITLE, AppResources.StringRes.PROMO_DESC, null)
        }
    }

    private val viewModel by viewModels<StringViewModel>()
    override val binding by lazy {
        RewardBinding.inflate(
            layoutInflater
        )
    }

    private var taskPosition: String = ""
    private var needDouble: Boolean = false
    private var coins: Int = 0

    /**
     * Set from the extra; it skips the banner load, hides the loading view, auto-loads the
     * rewarded ad and keeps finish from posting coins or showing the promo.
     */
    private var isFirstLoading = false
    /**
     * Set by the close button, so that a later showRewardAd call finishes instead of loading an
     * ad.
     */
    private var isClosedByUser = false
    private var isCountingDown = false

    override val presenter: StringViewModel get() {
        return viewModel
    }

    override fun getScreenName(): String {
        return StringTable.decode("", "")
    }

    override fun initViews() {
        WindowUtils.setTranslucent(this, true)
        window.setDimAmount(0.0f)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        // A missing intent or missing extras fall back to false, 0 or a fixed text.
        needDouble = intent?.getBooleanExtra(EXTRA_NEED_DOUBLE, false) ?: false
        coins = intent?.getIntExtra(EXTRA_COINS, 0) ?: 0
        taskPosition = intent?.getStringExtra(
            EXTRA_TASK_POSITION
        ) ?: StringTable.decode("", "")
        isFirstLoading = intent?.getBooleanExtra(EXTRA_FIRST_LOADING, false) ?: false
        // The double request survives only if coins reach the threshold.
        if (needDouble) {
            needDouble = coins >= DOUBLE_COIN_THRESHOLD
        }

        binding.closeButton.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)

        updateUi(needDouble)


        // The banner container becomes visible only after a load, and is hidden again on a show
        // error or once the ad is reported.
        if (!isFirstLoading) {
            // 首次加载时不加载广告
            AdSlotManager.getInstanceLazy().loadAd(
                1040, ScreenMetrics.getScreenWidth(this),
                resources.getDimension(AppResources.Dimen.AD_HEIGHT).toInt(), object : AdLoadListener {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        binding.adContainer.setVisible()
                        adFlyweight.show(
                            this@RewardDialogActivity,
                            binding.adContainer,
                            object : AdEventListener {
                                override fun onAdShown() {

                                }

                                override fun onAdClicked() {

                                }

                                override fun onAdShowError(adError: AppError) {
                                    binding.adContainer.setGone()
                                }

                                override fun onAdReported(
                                    uuid: String,
                                    slotId: Int,
                                    platformId: Int,
                                    adId: String,
                                    price: Long,
                                    adActivityTime: Long,
                                    requestId: String
                                ) {
                                    binding.adContainer.setGone()
                                }
                            })
                    }

                    override fun onAdTimeout() {

                    }
                }, this.lifecycleScope
            )
        }

        // The handler runs on the main thread while the activity is at least STARTED, then waits
        // until it is resumed.
        EventBusProvider.get(EventBus::class.java).subscribe(
            this,
            TaskRewardRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false,
            { taskCompletedMessage: TaskRewardRecord ->
                lifecycleScope.launchWhenResumed {
                    // After 600 ms the task reward is added to the running total, and a fresh
                    // dialog is started with that total. If this is the first loading, the new
                    // dialog asks for doubling and has first loading off, so it offers doubling
                    // when the total is 100 or more. finish then closes this instance under its
                    // own flags.
                    delay(600)
                    coins += taskCompletedMessage.reward
                    if (isFirstLoading) {
                        start(
                            this@RewardDialogActivity,
                            true,
                            coins,
                            StringTable.decode("", "")
                        )
                    } else {
                        start(
                            this@RewardDialogActivity,
                            false,
                            coins,
                            StringTable.decode("", "")
                        )
                    }
                    finish()
                }
            }
        )
    }

    fun updateUi(needDouble: Boolean) {
        // Stored because onClick and finish read the field rather than the argument.
        this.needDouble = needDouble

        if (isFirstLoading) {
            binding.loadingView.visibility = View.INVISIBLE
        }

        // At or above the threshold, the amount is divided by 10000 before formatting: 2500 coins
        // passes 0.25.
        val text = if (coins >= DOUBLE_COIN_THRESHOLD)
            String.format(
                StringTable.decode(
                    "",
                    ""
                ), coins.toFloat() / 10000
            ) else StringTable.decode("", "")
        val ss = SpannableString(text)
        // The text up to the first space is drawn at 25 dp.
        ss.setSpan(
            AbsoluteSizeSpan(25, true),
            0, text.indexOf(" "),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.coinText.text = ss

        if (needDouble) {
            binding.actionButton.setText(AppResources.StringRes.DOUBLE_REWARD)
        } else {
            binding.actionButton.setText(AppResources.StringRes.NO_THANKS)
        }

        // On first loading the rewarded ad starts without a tap. dismissReward finishes in this
        // mode instead of redrawing, so the load is not repeated from there.
        if (isFirstLoading) {
            // 首个活动自动播放激励视频
            showHint(StringTable.decode("", ""))
            AdSlotManager.getInstanceLazy()
                .loadAd(2000, listener = this, scope = lifecycleScope)
        }
    }

    /**
     * Receives loads from updateUi and showRewardAd and shows the ad in bannerContainer rather
     * than adContainer.
     */
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        adFlyweight.show(
            this, binding.bannerContainer, object : AdEventListener {
                override fun onAdShown() {
                }

                override fun onAdClicked() {
                }

                override fun onAdShowError(adError: AppError) {
                    dismissReward()
                }

                override fun onAdReported(
                    uuid: String,
                    slotId: Int,
                    platformId: Int,
                    adId: String,
                    price: Long,
                    adActivityTime: Long,
                    requestId: String
                ) {
                    showHint(StringTable.decode("", ""))
                    // Passes the reported ad details, minus requestId, to TaskState under this
                    // dialog's task position.
                    TaskState.startTaskAt(
                        taskPosition, AdEvent(
                            uuid, slotId, platformId,
                            adId, price, adActivityTime
                        )
                    )
                }
            })
    }

    /**
     * A timeout is handled the same way as a show error.
     */
    override fun onAdTimeout() {
        dismissReward()
    }

    /**
     * Coins are posted only when the reward is not being doubled, is positive and this is not the
     * first loading.
     */
    override fun finish() {
        // 有一定的奖励，并且不是要双倍。
        if (!needDouble) {
            if (coins > 0 && !isFirstLoading) {
                EventBusProvider.get(EventBus::class.java).post(CoinAmount::class.java.name, CoinAmount(coins), 0L)
            }
        }
        // super.finish runs before the promo is scheduled, and the promo goes through a
        // main-looper Handler rather than lifecycleScope.
        super.finish()

        if (!needDouble && !isFirstLoading) {
            // 不翻倍且非首次加载时，延迟显示促活弹窗
            Handler(Looper.getMainLooper()).postDelayed({
                sendDismissEvent()
            }, 200)

        }
    }

    /**
     * Close always finishes; the action button either starts the doubling flow or finishes,
     * depending on the current needDouble.
     */
    override fun onClick(v: View?) {
        if (v == binding.closeButton) {
            // 关闭弹窗
            isClosedByUser = true
            finish()
        } else if (v == binding.actionButton) {
            if (needDouble) {
                showRewardAd()
            } else {
                // 我的不要了
                finish()
            }
        }
    }

    /**
     * After the close button, this finishes instead of loading an ad; otherwise it shows a hint
     * and requests slot 2000 with this activity as listener.
     */
    fun showRewardAd() {
        if (isClosedByUser) {
            finish()
            return
        }
        // 我要翻倍
        if (isCountingDown) {
            return
        }
        isCountingDown = false
        showHint(StringTable.decode("", ""))
        AdSlotManager.getInstanceLazy()
            .loadAd(2000, listener = this, scope = lifecycleScope)
    }

    /**
     * Called when the rewarded ad fails to show or times out.
     */
    fun dismissReward() {
        dismissHintDialog()
        // Outside first loading, doubling is dropped and the UI redrawn, so the button falls back
        // to NO_THANKS and the next tap finishes with the coins posted. On first loading, the
        // dialog simply finishes, and finish skips the post and the promo.
        if (!isFirstLoading) {
            WalletStats.report(
                StringTable.decode(
                    "",
                    ""
                )
            )
            needDouble = false
            updateUi(needDouble)
        } else {
            WalletStats.report(
                StringTable.decode(
                    "",
                    ""
                )
            )
            finish()
        }
    }
}
