package JallaVo

import ad.detail.keys.StringDecoder
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ads.interstitial.BindingDialogFragment
import databinding.ProgressBinding

/**
 * Progress dialog displaying a determinate progress bar.
 */
class ProgressDialogFragment(private val cancelable: Boolean = false) :
    BindingDialogFragment<ProgressBinding>() {

    private val handler: ProgressHandler by lazy { ProgressHandler() }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun isAnalyticsEnabled() = false

    override fun getDimAmount() = 0.0f

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun inflateBinding(
        inflater: LayoutInflater, parent: ViewGroup?
    ) = ProgressBinding.inflate(
        requireContext().getSystemService(
            StringDecoder.decode("", "")
        ) as LayoutInflater, parent, false
    )

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = cancelable
    }

    override fun onPause() {
        super.onPause()
        handler.removeMessages(MESSAGE_PROGRESS_TICK)
    }

    override fun onResume() {
        super.onResume()
        handler.sendEmptyMessage(MESSAGE_PROGRESS_TICK)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Handler responsible for incrementing progress bar value.
     * Makes the dialog cancelable once progress reaches [MAX_PROGRESS_BAR_VALUE].
     */
    internal inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        /**
         * Increments progress bar value.
         * Resets it and makes the dialog cancelable once [MAX_PROGRESS_BAR_VALUE] is reached.
         *
         * @param msg [Message] to be handled.
         */
        override fun handleMessage(msg: Message) {
            if (binding.progressBar.progress < MAX_PROGRESS_BAR_VALUE) {
                //Increment progress bar value.
                binding.progressBar.progress += PROGRESS_BAR_INCREMENT_FACTOR
            } else {
                //Reset progress bar value to zero.
                binding.progressBar.progress = 0

                //Make parent dialog cancelable once animation completed.
                setCancelableOnTouchOutside(true)
                isCancelable = true
            }
            sendEmptyMessageDelayed(
                MESSAGE_PROGRESS_TICK, PROGRESS_BAR_TICK_INTERVAL
            )
        }
    }

    companion object {
        /**
         * Value indicating to track progress bar update events.
         */
        internal const val MESSAGE_PROGRESS_TICK = 1

        /**
         * Value indicating time interval between two consecutive ticks of progress bar update animation.
         */
        internal const val PROGRESS_BAR_TICK_INTERVAL = 30L

        /**
         * Value indicating max value for progress bar.
         */
        internal const val MAX_PROGRESS_BAR_VALUE = 100

        /**
         * Value indicating amount by which progress bar should get increased for each animation tick.
         */
        internal const val PROGRESS_BAR_INCREMENT_FACTOR = 1
    }
}
