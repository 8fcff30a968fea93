/*
 * A button whose background is a LoadingDrawable that serves both as a state indicator and as a
 * spinner. Every constructor calls initView. After that, touch, enable and visibility changes push
 * a state number into the drawable. The spinner is stopped when the button is disabled or hidden.
 */
package RalneRio

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton

class LoadingButton : AppCompatButton {
    @JvmField
    var spinner: LoadingDrawable = LoadingDrawable()

    constructor(context: Context) : super(context) {
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.initView()
    }

    // Drawable states: 1 enabled, 2 touched, 3 disabled
    fun initView() {
        setBackground(spinner)
        // The initial state follows isEnabled, so a button that is disabled at construction starts
        // in state 3.
        val state = if (isEnabled()) 1 else 3
        spinner.setState(state)
        setTextColor(-0x1) //white
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    fun startLoading() {
        spinner.start()
    }

    fun stopLoading() {
        spinner.stop()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled()) {
            // Only ACTION_UP returns the drawable to state 1; every other action, and a null
            // event, sets state 2. While the button is disabled, touches leave the state alone.
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                spinner.setState(1)
            } else {
                spinner.setState(2)
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Kotlin property initializers run after the superclass constructor, so this check only
        // matters if the superclass calls this method before spinner is assigned.
        if (spinner == null) {
            return
        }
        if (enabled) {
            spinner.setState(1)
        } else {
            spinner.setState(3)
            // Disabling always stops any running spinner.
            spinner.stop()
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (spinner == null) {
            return
        }
        // Becoming visible again does not restart the spinner; startLoading has to be called
        // again.
        if (spinner.isRunning() && (visibility == INVISIBLE || visibility == GONE)) {
            spinner.stop()
        }
    }
}
