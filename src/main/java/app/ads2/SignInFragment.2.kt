package app.ads2

import ads.AdProvider
import app.analytics.EventTracker
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import binding.GuideTipBinding
import binding.NoviceTaskBinding
import calendar.CalendarHelper
import com.binioter.guideview.A230Akk3kkk_2.A230Akk3kkk_3
import app.ads.interstitial.BindingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ad.detail.keys.StringDecoder
import app.wallet.NoviceTaskDialog

class SignInFragment : Fragment(R.layout.fragment_sign_in) {

    private val viewModel: EnhanceViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            viewModel.calendarPermissionFlow
                .flowWithLifecycle(lifecycle)
                .collect {
                    if (it == 1) {
                        val calendarHelper = CalendarHelper.instance
                        if (calendarHelper.hasCalendarPermissions(activity)) {
                            GlobalScope.launch(Dispatchers.IO) {
                                EnhanceDbManager.getInstance(requireActivity()).fetchData()
                            }
                        } else {
                            calendarHelper.requestCalendarPermissions(activity)
                            EventTracker.shared.trackPageView(StringDecoder.decode("", ""))
                        }
                    }
                }
        }

        view.doOnLayout {
            val animator = ValueAnimator.ofFloat(0F, it.width * 0.25F)
            animator.duration = 4000
            animator.addUpdateListener { animation ->
                view.translationX = -(animation.animatedValue as Float)
            }
            // Start the slide animation after a short pause
            lifecycleScope.launch {
                delay(400)
                animator.start()
            }
        }
    }

    private fun showGuideOf() {
    }

    private fun displayDialog(isFirst: Boolean) {
        when (isFirst) {
            true -> {
                showGuideOf()
            }
            false -> {
                val dialog: BindingDialogFragment<NoviceTaskBinding> = NoviceTaskDialog()
                dialog.show(childFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    class GuideDismissListener(private val fragment: SignInFragment) : A230Akk3kkk_3 {
        override fun onDismiss() {
            EventTracker.shared.trackEvent(StringDecoder.decode("", ""))
            val dialog: BindingDialogFragment<NoviceTaskBinding> = NoviceTaskDialog()
            dialog.show(fragment.childFragmentManager, StringDecoder.decode("", ""))
        }

        override fun A1vv287vvvA() {

        }

    }

    class GuideTipProvider : AdProvider {

        override val xOffset: Int get() = 0

        override val yOffset: Int get() = 10

        override fun getPosition(): Int {
            return 4
        }

        override fun getGravity(): Int {
            return 32
        }

        override fun createView(inflater: LayoutInflater): View {
            return GuideTipBinding.inflate(inflater).apply {
                this.title.text = StringDecoder.decode("", "")
            }.root
        }
    }
}
