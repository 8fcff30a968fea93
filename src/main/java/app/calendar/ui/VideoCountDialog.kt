/*
 * Shows a dialog with a title, a description and an optional highlighted count line taken from
 * PenaltyCalculator.getCount(). It also has three buttons, each of which logs an analytics event
 * and dismisses the dialog. Only the confirm button also runs confirmAction, which callers may
 * assign and which does nothing by default. A repeating scale animation pulses the icon and is
 * registered against the view lifecycle owner.
 */
package app.calendar.ui

import ad.detail.keys.StringDecoder
import android.animation.ValueAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.analytics.EventTracker as Analytics2
import databinding.DialogVideoCountBinding
import extensions.setGone
import extensions.cancelOnDestroy

class VideoCountDialog  : BindingDialogFragment<DialogVideoCountBinding>() {
    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    /**
     * The click handler reads this when the confirm button is tapped, so any assignment made
     * before that tap takes effect.
     */
    var confirmAction: () -> Unit = {}

    override fun initViews() {
        binding.titleView.setTitle(StringDecoder.lookupKey(
            "",
            ""
        ))
        binding.titleView.setDescription(StringDecoder.lookupKey("", ""))
        // A count of zero or less hides the count line instead of formatting it.
        val count = PenaltyCalculator.getCount()
        if (count > 0) {
            val context = requireContext()
            showVideoCountText(count, context)
        } else {
            binding.countText.setGone()
        }
        binding.dismissButton.setOnClickListener {
            Analytics2.logEvent(StringDecoder.lookupKey("", ""))
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            Analytics2.logEvent(StringDecoder.lookupKey("", ""))
            dismiss()
            // dismiss is requested first, so confirmAction runs after the dialog has started
            // closing.
            confirmAction()
        }
        binding.actionButton.setOnClickListener {
            Analytics2.logEvent(StringDecoder.lookupKey("", ""))
            dismiss()
        }

        // 아이콘 펄스 애니메이션 시작
        startPulseAnimation()
    }

    fun startPulseAnimation() {
        // Each 600 ms cycle scales 1 → 0.8 → 1, one shrink-and-grow beat, and RESTART with
        // INFINITE repeats it with no end.
        val pulseAnimator = ValueAnimator.ofFloat(1f, 0.8f, 1f)
        pulseAnimator.setDuration(600)
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE)
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART)
        pulseAnimator.addUpdateListener { animation: ValueAnimator ->
            val scale = animation.getAnimatedValue() as Float
            binding.icon.setScaleX(scale)
            binding.icon.setScaleY(scale)
        }
        // Nothing else here stops this infinite animator, so it is handed to cancelOnDestroy with
        // viewLifecycleOwner before it starts.
        pulseAnimator.cancelOnDestroy(viewLifecycleOwner).start()
    }

    /**
     * 동영상 개수 표시 텍스트를 설정합니다.
     */
    fun showVideoCountText(videoCnt: Int, context: Context) {
        val mainText = String.format(StringDecoder.lookupKey("", ""), videoCnt.toString())
        val emphasisText1 = videoCnt.toString()
        val emphasisText2 = StringDecoder.lookupKey("", "")
        // Both emphasis colours come from the same accent resource, resolved against the current
        // theme.
        val emphasisColor1 =
            ResourcesCompat.getColor(context.resources, AppResources.Colors.accentColor, context.theme)
        val emphasisColor2 =
            ResourcesCompat.getColor(context.resources, AppResources.Colors.accentColor, context.theme)
        val spannableText: Spannable = SpannableString(mainText)
        // indexOf finds the first occurrence. For a count of 12, any earlier "12" in the formatted
        // text would be coloured instead of the count itself.
        val index1 = mainText.indexOf(emphasisText1)
        val index2 = mainText.indexOf(emphasisText2)
        // SPAN_INCLUSIVE_INCLUSIVE makes the colour also cover text inserted at either edge of the
        // span.
        spannableText.setSpan(
            ForegroundColorSpan(emphasisColor1),
            index1,
            index1 + emphasisText1.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableText.setSpan(
            ForegroundColorSpan(emphasisColor2),
            index2,
            index2 + emphasisText2.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.countText.setText(spannableText)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): DialogVideoCountBinding {
        return DialogVideoCountBinding.inflate(layoutInflater, container, false)
    }

    companion object {
        @JvmStatic
        fun create(): VideoCountDialog {
            return VideoCountDialog()
        }
    }
}
