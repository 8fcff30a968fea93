package ad.bid

import ObroNo.AdFlyweight
import app.animation2.handWavingInfinite as createHandWaveAnimator
import eventbus.EventBus
import eventbus.EventBusProvider
import E9E352hhhhh.AdLoadingBinding
import extensions.setVisible
import RalneRio.CountUpdateListener
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import E228kkEkk2k.AppConfigManager
import E228kkEkk2k.AppResources
import E228kkEkk2k.BindingDialogFragment
import app.analytics.EventTracker
import Ew732E3wwww.WalletHolder
import ad.detail.keys.StringTable

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

class AdLoadingDialog : BindingDialogFragment<AdLoadingBinding>() {

    private fun onCloseClick(view: View) {
        EventTracker.shared.trackEvent(StringTable.decode("", ""))
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: View) {
        EventTracker.shared.trackEvent(StringTable.decode("", ""))
        dismissAllowingStateLoss()
    }

    override fun getScreenName(): String =
        StringTable.decode("", "")

    override fun getDimAmount(): Float =
        0.9f

    override fun getGravity(): Int =
        Gravity.TOP

    override fun getWindowHeight(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = false
        // Animates the title up to the configured progress ratio
        val progressAnimator = ValueAnimator.ofFloat(
            0.0f, (AppConfigManager.configOrDefault.progress.toFloat().div(AppConfigManager.configOrDefault.total.toFloat())).toFloat()
        ).setDuration(1000)
        val textUpdateListener = CountUpdateListener(binding.titleView, StringTable.decode("", "") + StringTable.decode("", "") + "")
        progressAnimator.interpolator = AccelerateInterpolator()
        progressAnimator.addUpdateListener(textUpdateListener)
        progressAnimator.start()
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        createHandWaveAnimator(binding.progressImage, binding.glowImage).start()
        AdSlotManager.instance.prepareAd(1020)
        AdSlotManager.instance.loadAd(1041, resources.getDimension(AppResources.Dimen.AD_SLOT_HEIGHT).toInt(), 0, object : AdLoadListener {
            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                binding.adContainer.setVisible()
                activity?.let {
                    adFlyweight.show(it, binding.adContainer, null)
                }
                AdSlotManager.instance.prepareAd(1041, resources.getDimension(AppResources.Dimen.AD_SLOT_HEIGHT).toInt())
            }

            override fun onAdTimeout() {
                AdSlotManager.instance.prepareAd(1041, resources.getDimension(AppResources.Dimen.AD_SLOT_HEIGHT).toInt())
            }
        }, lifecycleScope)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AdLoadingBinding {
        return AdLoadingBinding.inflate(inflater, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val emptyHolder = EmptyHolder()
        EventBusProvider.bus(EventBus::class.java).post(EmptyHolder::class.java.name, emptyHolder, 0L)
        val walletHolder = WalletHolder()
        EventBusProvider.bus(EventBus::class.java).post(WalletHolder::class.java.name, walletHolder, 0L)
    }

    override fun onResume() {
        super.onResume()
        (binding.closeButton.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, resources.getDimension(AppResources.Dimen.TOP_MARGIN).toInt(), 0, 0)
    }
}
