/*
 * Runs the profile screen. It shows the name, level, avatar and coin balance from ProgressStore,
 * and keeps them current from UserManager.userInfoFlow and WalletManager.cashFlow. The withdraw
 * path goes click → requireLogin → showWithdrawDialog → confirm → showRewardAd. That fetches slot
 * 2000 with this fragment as listener, then runs onAdLoaded to show the ad and onAdReported to
 * start a TaskState task. A WeChat login result from the EventBus leads to the same ad fetch.
 * fromPage is set in setupViews and read in onAdReported, so setupViews must have run before an ad
 * is reported.
 */
package app.profile

import app.model.AdEvent
import app.sdk.tracking.AdSdkFacade
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import RalneRio.CountUpdateListener
import app.ads.interstitial.BaseHintActivity as BaseActivity
import app.ads.interstitial.BaseViewBindingFragment
import base.R
import channel.ChannelManager
import JallaVo.ColorPickerDialog
import databinding.FragmentProfileBinding
import app.envcheck.AdFreeStatus
import app.envcheck.ConnectivityChecker
import app.error.AppError
import eventbus.EventBus
import eventbus.EventBusProvider
import EvteLin.formatLongPercent
import coil.Coil
import coil.request.ImageRequest
import app.progress.CoinManager as ProgressStore
import app.progress.save
import device.info.ScreenMetrics
import ad.detail.keys.StringTable
import MidaVio.TaskState
import EvteLin.ToastHelper as Toasts
import app.analytics.EventTracker
import coil.transform.CircleCropTransformation
import app.view.WindowUtils
import account.delete.ActionCallback
import account.delete.UserManager
import app.coinreward.ValueDialogFragment
import app.wallet.WalletManager
import app.wxlogin.WxAuthResult as WxLoginEvent
import app.wxlogin.WxLoginManager

import android.animation.ValueAnimator
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.proto.GetUinfo
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers

class ProfileFragment : BaseViewBindingFragment<FragmentProfileBinding>() , AdLoadListener , AdEventListener , ActionCallback {

    /**
     * Created on the first showDialog call and reused after that. dismissDialog acts on it only
     * while it is added.
     */
    private var dialog : ColorPickerDialog? = null
    /**
     * Holds the last slot picked in onAdClicked. It stays null until a roll picks a slot, and
     * later rolls that pick nothing keep the earlier value.
     */
    private var adSlotId: Int? = null
    private var fromPage = StringTable.decode("", "") // 从哪进入的广告页面

    /**
     * Takes no arguments, so fromPage keeps its fallback unless arguments are attached elsewhere.
     */
    companion object {
        @JvmStatic
        fun create() = ProfileFragment()
    }


    override fun getScreenName(): String {
        return StringTable.decode("", "")
    }


    /**
     * Starts by preloading slot 2000 so a later fetchAd on that slot can be served sooner.
     */
    override fun setupViews() {
        // 预加载一下
        AdSlotManager.getInstanceLazy().preloadAd(
            slotId = 2000
        )
        // adapter 适配刘海屏
        val headLayoutParams = binding.avatar.layoutParams as ConstraintLayout.LayoutParams

        val statusBarHeight = WindowUtils.getStatusBarHeight(requireContext())
        // Only the top margin is set to the status bar height; the other three are forced to 0,
        // which replaces any margins from the layout.
        headLayoutParams.setMargins(
            0,
            statusBarHeight,
            0,
            0
        )

        // A missing arguments bundle or a missing key both fall back to the same default.
        fromPage = arguments?.getString(StringTable.decode("", "")) ?: StringTable.decode("", "")

        // 初始化头像和名字
        binding.nameText.text = ProgressStore.labelText
        binding.dataText.text = ProgressStore.labelText
        binding.daysText.text = String.format(StringTable.decode("", "") , ProgressStore.getLevel().toString())

        binding.withdrawButton.setOnClickListener {
            requireLogin {
                showWithdrawDialog()
            }
        }

        // Every emission rebinds the header. Collection is suspended while the lifecycle is below
        // CREATED, and a null emission is ignored in bindUserInfo.
        lifecycleScope.launchWhenCreated {
            UserManager.userInfoFlow.collect {
                bindUserInfo(it)
            }
        }

        binding.coinsButton.setOnClickListener {
            EventTracker.trackClick(StringTable.decode("", ""))
            // A zero cash value only shows a toast. Any other value fills amountInput with the
            // formatted coin count, which showWithdrawDialog then checks.
            if (WalletManager.cashFlow.value == 0) {
                Toasts.show(StringTable.decode("", ""))
            }
            else {
                binding.amountInput.setText(ProgressStore.getCoins().formatLongPercent())
            }
        }

        binding.settingsButton.setOnClickListener {
            openSettings()
        }

        // Loads the cached avatar URL right away, before userInfoFlow emits, with a circle crop
        // and crossfade. bindUserInfo repeats the same request when a new avatar arrives.
        val avatarView = binding.avatar
        val imageLoader = Coil.imageLoader(avatarView.context)
        val requestBuilder = ImageRequest.Builder(avatarView.context)
        requestBuilder.data(ProgressStore.dataText)
        val targetBuilder = requestBuilder.target(avatarView)
        targetBuilder.transformations(CircleCropTransformation())
        targetBuilder.crossfade(true)
        imageLoader.enqueue(targetBuilder.build())


        binding.agreementText.text = buildColoredText()
        setUnderlinedLink()
        binding.tipsLink.setOnClickListener {
            EventTracker.trackClick(StringTable.decode("", ""))
            showTipsDialog()
        }

        // On the first emission, while the text is empty, the quotient of cash and rate is written
        // directly. Later emissions animate from the shown value to the new one. For example,
        // shown "3.0" and a new quotient of 5 animates 3.0 → 5.0 over 400 ms, accelerating.
        lifecycleScope.launchWhenCreated {
            WalletManager.cashFlow.collect {
                val textStr = binding.coinsText.text
                if (textStr.isEmpty()) {
                    binding.coinsText.text = "${(it/TaskState.getLocalManager().getRate())}"
                }
                else {
                    // The current text must parse as a float, because it is the start value of the
                    // animation.
                    val amountFloat = binding.coinsText.text.toString().toFloat()
                    val amountFinalFloat = (it/TaskState.getLocalManager().getRate()).toFloat()
                    ValueAnimator.ofFloat(amountFloat , amountFinalFloat)
                        .setDuration(400).apply {
                            val viewText = binding.coinsText
                            val rightTag = ""
                            val endText = "${StringTable.decode("", "")}${StringTable.decode("", "")}$rightTag"
                            interpolator = AccelerateInterpolator()
                            // CountUpdateListener gets the view and the suffix text to write on
                            // each animation frame.
                            addUpdateListener(CountUpdateListener(viewText , endText))
                            start()
                        }
                }

            }
        }


        // Also refreshed in onResume, so the balance is re-read each time the screen returns.
        binding.coinsText.text = ProgressStore.getCoins().formatLongPercent()


        // Delivers login results only while STARTED, on the main thread. With replay false, a
        // result published before this subscription is not received.
        EventBusProvider.get(EventBus::class.java).subscribe(
            owner = this,
            topic = WxLoginEvent::class.java.name,
            state = Lifecycle.State.STARTED,
            context = Dispatchers.Main.immediate,
            replay = false
        ) { event: WxLoginEvent ->
            WxLoginManager.handleLoginResponse(
                requireActivity() as BaseActivity,
                event , object : ActionCallback {
                    // After a successful login, the ad is fetched directly through setAdSlotLoad;
                    // the withdraw dialog is not reopened.
                    override fun onPrimaryAction() {
                        EventTracker.trackAction(StringTable.decode("", ""))
                        setAdSlotLoad()
                    }

                    override fun onSecondaryAction() {

                    }

                    override fun onRetry() {

                    }

                    override fun onCancel() {

                    }
                }
            )
        }
    }

    /**
     * Logs the login state on every call. The action runs only when logged in. Otherwise the login
     * screen is shown and the action is dropped, not queued.
     */
    private fun requireLogin (yesLogin : ()->Unit) {
        val isLogin = UserManager.isLogin()
        EventTracker.trackAction(
            StringTable.decode("", ""),
            customParams = mapOf(
                StringTable.decode("", "") to isLogin
            )
        )
        if (isLogin) {
            yesLogin.invoke()
        }
        else {
            WxLoginManager.showLogin(requireActivity() as BaseActivity)
            EventTracker.trackAction(
                StringTable.decode("", "")
            )
        }
    }

    private fun showWithdrawDialog() {
        // A null input returns silently. An empty one shows a toast and returns before any dialog
        // opens.
        if (binding.amountInput.text == null) {
            return
        }
        if (android.text.TextUtils.isEmpty(binding.amountInput.text)) {
            Toasts.show(StringTable.decode("", ""))
            return
        }
        if (!ProgressStore.hasEnoughCoins()) {
            Toasts.show(StringTable.decode("", ""))
        }
        else {
            if (ProgressStore.getLevel() < 17) {
                Toasts.show(StringTable.decode("", ""))
            }
        }
        // The dialog is built fresh each time. Its confirm button starts the reward ad flow.
        val dialog = ValueDialogFragment.newInstance()
        dialog.apply {
            setOnConfirmClickListener {
                showRewardAd()
            }
            show(this@ProfileFragment.childFragmentManager , StringTable.decode("", ""))
        }
    }

    /**
     * The loading indicator shown here is hidden by onAdLoaded, onAdShowError or onAdTimeout,
     * whichever comes first.
     */
    private fun showRewardAd() {
        showLoading(StringTable.decode("", ""))
        AdSlotManager.getInstanceLazy().fetchAd(
            slotId = 2000,
            listener = this,
            scope = lifecycleScope
        )
    }

    /**
     * Same fetch as showRewardAd, but without showing loading; it is used after login.
     */
    private fun setAdSlotLoad() {
        AdSlotManager.getInstanceLazy().fetchAd(
            slotId = 2000,
            listener = this,
            scope = lifecycleScope
        )
    }

    /**
     * Loading is hidden before the ad is shown. The scroll container is passed as the host view,
     * and this fragment receives the ad's events.
     */
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        // 隐藏loading
        this.hideLoading()

        adFlyweight.show(
            requireActivity(),
            binding.nestedScroll ,
            this
        )
    }

    override fun onAdShowError(adError: AppError) {
        Toasts.show(StringTable.decode("", ""))

        // 隐藏loading
        this.hideLoading()
    }

    override fun onResume() {
        super.onResume()
        binding.coinsText.text = ProgressStore.getCoins().formatLongPercent()
    }

    /**
     * Preloads native slot 1040, sized to the screen width by feed_ad_height. A roll of 1..5 then
     * picks the slot: 5 → 1020, 1 → 1030, and 2–4 keep the previous adSlotId. For example: first
     * click rolls 3, stays null and fetches nothing; the next rolls 1 and fetches 1030; the next
     * rolls 4 and fetches 1030 again.
     */
    override fun onAdClicked() {
        AdSlotManager.getInstanceLazy().preloadNativeAd(
            1040,
            ScreenMetrics.getScreenWidth(requireActivity()),
            resources.getDimension(R.dimen.feed_ad_height).toInt()
        )
        (1..5).random().let {
            when(it) {
                5 -> 1020
                1 -> 1030
                else -> adSlotId
            }
        }.let {
            adSlotId = it
        }
        adSlotId?.apply {
            // This fetch passes no listener or scope, so its result does not reach this fragment's
            // callbacks.
            AdSlotManager.getInstanceLazy().fetchAd(slotId = this)
        }
    }

    override fun onAdShown() {

    }

    /**
     * A new LevelDialog is created on each tap.
     */
    private fun showTipsDialog() {
        val dialog = LevelDialog()
        dialog.show(childFragmentManager , StringTable.decode("", ""))
    }

    override fun onPrimaryAction() {

    }

    override fun onSecondaryAction() {

    }

    override fun onRetry() {

    }

    override fun onCancel() {

    }

    /**
     * Starts the reward task with the entry page and the ad details. requestId is received but not
     * put into AdEvent, and the loading shown here is not hidden in this method.
     */
    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        showLoading(StringTable.decode("", ""))
        TaskState.startTaskAt(
            fromPage ,
            AdEvent(
                uuid,
                slotId,
                platformId,
                adId,
                price,
                adActivityTime
            )
        )
    }

    /**
     * Reuses a single instance. If it is already added, it is dismissed first so the same fragment
     * can be shown again.
     */
    fun showDialog() {
        if (dialog == null) {
            dialog = ColorPickerDialog()
        }
        if (dialog?.isAdded == true) {
            dialog?.dismissAllowingStateLoss()
        }
        dialog?.apply {
            show(this@ProfileFragment.childFragmentManager , StringTable.decode("", ""))
        }
    }

    fun dismissDialog() {
        if (dialog?.isAdded == true) {
            dialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * attachToParent is false; the fragment framework attaches the returned root view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProfileBinding {
        return FragmentProfileBinding.inflate(inflater , container , false)
    }

    /**
     * Builds an implicit action from the package name plus a suffix. startActivity throws
     * ActivityNotFoundException if no activity handles that action.
     */
    private fun openSettings() {
        val i = Intent()
        i.action = requireActivity().packageName + StringTable.decode("", "")
        startActivity(i)
    }

    /**
     * Underlines the whole resource string; inclusive flags also cover text inserted at either
     * end.
     */
    private fun setUnderlinedLink() {
        val linkText = requireContext().resources.getString(R.string.tt_explain)
        val spannable =  SpannableString(linkText)
        spannable.setSpan(
            UnderlineSpan() ,
            0 ,
            linkText.length ,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.tipsLink.text = spannable
    }

    /**
     * colorText must occur inside fullText. Otherwise indexOf returns -1 and setSpan rejects the
     * negative start.
     */
    private fun buildColoredText(): SpannableString {
        val context = requireContext()
        val resources = context.resources
        val fullText =  StringTable.decode("", "")
        val colorText = StringTable.decode("", "")
        val spannable = SpannableString(fullText)
        val color =  ResourcesCompat.getColor(resources, R.color.agreement_link, context.theme)
        val startIndex = fullText.indexOf(colorText)
        spannable.setSpan(
            ForegroundColorSpan(color) ,
            startIndex ,
            startIndex+colorText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannable
    }

    /**
     * A null response changes nothing. Empty avatar or nickname fields keep the stored values.
     * Non-empty values are written back to ProgressStore, so later setupViews calls start from
     * them.
     */
    private fun bindUserInfo(userInfo : GetUinfo.GetUserInfoResp?) {
        userInfo?.apply {
            if (this.avatar.isNotEmpty()) {
                ProgressStore.dataText = userInfo.avatar
                val avatarView = binding.avatar
                val imageLoader = Coil.imageLoader(avatarView.context)
                val requestBuilder = ImageRequest.Builder(avatarView.context)
                requestBuilder.data(ProgressStore.dataText)
                val targetBuilder = requestBuilder.target(avatarView)
                targetBuilder.transformations(CircleCropTransformation())
                targetBuilder.crossfade(true)
                imageLoader.enqueue(targetBuilder.build())

            }
            if (this.nickname.isNotEmpty()) {
                ProgressStore.labelText = userInfo.nickname
                binding.nameText.text = ProgressStore.labelText
                binding.dataText.text = ProgressStore.labelText
            }
        }
    }

    /**
     * The saved line is built by appending, in order: the channel, the elapsed millis and the
     * network type, each after a decoded separator.
     */
    fun logDebugInfo() {
        var result =  StringTable.decode("", "")
        result += ChannelManager.getChannel()
        result += StringTable.decode("", "")
        AdSdkFacade.getSdkConfig().summary()
        result += AdFreeStatus.elapsedMillis()
        result += StringTable.decode("", "")
        AdSdkFacade.getSdkConfig().report()
        result += ConnectivityChecker.getNetworkType()
        save(StringTable.decode("", "") + result)
    }

    /**
     * Handled like a show error: a toast, then loading is hidden so the screen is not left
     * blocked.
     */
    override fun onAdTimeout() {
        Toasts.show(StringTable.decode("", ""))
        hideLoading()
    }

}
