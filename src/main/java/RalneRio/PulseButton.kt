/*
 * Button that pulses by animating two properties, named through StringDecoder, through keyframe
 * values around 1. startPulse builds pulseAnimSet once, choosing its shape by useAlternateStyle.
 * If the set is idle, startPulse starts it and sends a delayed message whose handler calls
 * startPulse again, so pulses repeat until stopPulse removes pending messages and cancels the set.
 * The style is fixed once the set exists, but the delay reads useAlternateStyle and zoomInterval
 * on every call.
 */
package RalneRio

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatButton
import ad.detail.keys.StringDecoder

class PulseButton : AppCompatButton {
    /**
     * Read when pulseAnimSet is first built, and on every scheduling to pick the delay offset.
     */
    private var useAlternateStyle = false
    private var pulseAnimSet: AnimatorSet? = null
    /**
     * Built on the first end of pulseAnimSet in the alternate style, then reused.
     */
    private var secondPulseSet: AnimatorSet? = null
    /**
     * Flips which set the alternate style's end listener starts next.
     */
    private var reverseNext = false
    /**
     * Pause in milliseconds added to a fixed offset between scheduled pulses.
     */
    private var zoomInterval: Long = 2500

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the button. Any message it receives calls startPulse.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            startPulse()
        }
    }

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    fun setUseStyle2(useStyle2: Boolean) {
        useAlternateStyle = useStyle2
    }

    fun setZoomInterval(zoomInterval: Long) {
        this.zoomInterval = zoomInterval
    }

    fun startPulse() {
        if (pulseAnimSet == null) {
            if (useAlternateStyle) {
                val scaleX = ObjectAnimator.ofFloat(
                    this,
                    StringDecoder.decode("", ""),
                    1f,
                    1.1f, 0.97f, 1.02f, 1f
                )
                val scaleY = ObjectAnimator.ofFloat(
                    this,
                    StringDecoder.decode("", ""),
                    1f,
                    1.1f, 0.97f, 1.02f, 1f
                )
                scaleX.interpolator = LinearInterpolator()
                scaleY.interpolator = LinearInterpolator()
                // Five keyframes over 500 ms with linear timing: overshoot to 1.1, dip to 0.97,
                // then settle through 1.02 back to 1.
                pulseAnimSet = AnimatorSet().apply {
                    playTogether(scaleX, scaleY)
                    duration = 500
                    addListener(object : AnimatorListenerAdapter() {
                        // Traced from reverseNext false: this set ends and restarts itself after
                        // 150 ms. On its next end it starts the second set after 200 ms. The
                        // second set has no listener, so the chain stops there.
                        override fun onAnimationEnd(animator: Animator) {
                            if (secondPulseSet == null) {
                                val scaleX = ObjectAnimator.ofFloat(
                                    this@PulseButton, StringDecoder.decode("", ""),
                                    1f,
                                    1.08f, 0.97f, 1.025f, 1f
                                )
                                val scaleY = ObjectAnimator.ofFloat(
                                    this@PulseButton, StringDecoder.decode("", ""),
                                    1f,
                                    1.08f, 0.97f, 1.025f, 1f
                                )
                                scaleX.interpolator = LinearInterpolator()
                                scaleY.interpolator = LinearInterpolator()
                                // Given 600 ms and kept, so later cycles reuse the same second
                                // set.
                                secondPulseSet = AnimatorSet().apply {
                                    this.playTogether(scaleX, scaleY)
                                    duration = 600
                                }
                            }
                            // Alternate between the second pulse and the first one
                            if (reverseNext) {
                                reverseNext = false
                                this@PulseButton.handler.postDelayed(
                                    { secondPulseSet!!.start() },
                                    200
                                )
                            } else {
                                this@PulseButton.handler.postDelayed(
                                    { pulseAnimSet!!.start() },
                                    150
                                )
                                reverseNext = true
                            }
                        }
                    })
                }
            } else {
                val scaleX = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1.0f, 1.15f, 1.0f)
                val scaleY = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1.0f, 1.15f, 1.0f)
                // repeatCount 1 plays each animator twice. The set's 1000 ms duration is applied
                // to each child, so one pulse lasts about 2000 ms, the same as the non-alternate
                // offset below.
                scaleX.repeatCount = 1
                scaleY.repeatCount = 1
                pulseAnimSet = AnimatorSet().apply {
                    interpolator = LinearInterpolator()
                    playTogether(scaleX, scaleY)
                    duration = 1000
                }
            }
        }
        // If the set is still running, this call neither restarts it nor sends another message.
        if (!pulseAnimSet!!.isStarted) {
            pulseAnimSet!!.start()
            // Schedule the next pulse through the handler
            handler.sendEmptyMessageDelayed(
                0,
                if (useAlternateStyle) (zoomInterval + 1450) else (zoomInterval + 2000)
            )
        }
    }


    fun stopPulse() {
        // Removing pending messages with what 0 stops the handler from calling startPulse again.
        handler.removeMessages(0)
        pulseAnimSet?.apply {
            // cancel() leaves the animated properties at their current values instead of jumping
            // to the final keyframe.
            if (pulseAnimSet!!.isStarted) {
                cancel()
            }
        }
    }
}
