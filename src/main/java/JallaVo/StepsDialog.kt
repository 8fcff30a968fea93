/*
 * Shows a dialog with a progress value, a three-step list and an endlessly spinning icon.
 * initViews sets cancel behaviour, writes the progress text, hands the steps to
 * RotatingStepAdapter and starts the spinner. From then on the adapter's animations advance the
 * steps on their own.
 */
package JallaVo

import databinding.DialogStepsBinding
import app.ads.interstitial.BindingDialogFragment

import ad.detail.keys.StringDecoder

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.fragment.app.FragmentManager
import extensions.cancelOnDestroy

class StepsDialog(private val cancelable: Boolean = false) : BindingDialogFragment<DialogStepsBinding>() {
    // Shown divided by 100; falls back to 1332 when the dialog has no arguments
    private val progress by lazy {
        // A bundle that lacks the key yields getInt's default of 0, so the 1332 fallback applies
        // only when arguments is null; 1332 displays as 13.32.
        arguments?.getInt(StringDecoder.lookupKey("", ""), 0) ?: 1332
    }
    private val steps by lazy {
        listOf(
            StepItem(status = 2, title = StringDecoder.lookupKey("", "")),
            StepItem(status = 1, title = StringDecoder.lookupKey("", "")),
            StepItem(status = 1, title = StringDecoder.lookupKey("", ""))
        )
    }
    private val adapter by lazy {
        RotatingStepAdapter(context = requireActivity())
    }

    override fun getWindowWidth(): Int = -1
    override fun getWindowHeight(): Int = -1
    override fun getDimAmount(): Float = 0f
    override fun isAnalyticsEnabled(): Boolean = false
    override fun getScreenName(): String = StringDecoder.lookupKey("", "")

    override fun initViews() {
        setCancelableOnTouchOutside(cancelable = false)
        // Outside touches are always disabled, while the constructor flag, false by default, sets
        // isCancelable.
        isCancelable = cancelable
        binding.progressText.text = "${progress / 100f}"
        adapter.updateItems(steps, true)
        binding.stepsList.adapter = adapter
        startSpin(view = binding.spinner)
    }

    private fun startSpin(view: ImageView) {
        ObjectAnimator.ofFloat(view, StringDecoder.lookupKey("", ""), 0f, 360f).apply {
            duration = 1000
            interpolator=LinearInterpolator()
            // -1 equals ValueAnimator.INFINITE, so the spinner repeats without end.
            repeatCount = -1
        }.cancelOnDestroy(viewLifecycleOwner).start()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogStepsBinding.inflate(
        requireContext().getSystemService(StringDecoder.lookupKey("", "")) as LayoutInflater,
        container, false
    )

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // The removal is committed before super.show queues its own add. Any exception from
            // either is swallowed, which leaves the dialog unshown.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (_: Exception) {
        }
    }
}
