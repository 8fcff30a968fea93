// Stand-in for the toast library that the app calls as toaster.Toaster (setup, setOffset, show, showRes):
// shows each text as an android.widget.Toast on the main thread, placed by the last offset given; empty texts show nothing.
package toaster

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import style.ToastConfig

object Toaster {
    private var style = ToastConfig()
    private var gravity = -1
    private var xOffset = 0
    private var yOffset = 0
    private var horizontalMargin = 0f
    private var verticalMargin = 0f

    fun setup(style: ToastConfig) {
        this.style = style
    }

    fun setOffset(gravity: Int, xOffset: Int, yOffset: Int, horizontalMargin: Float, verticalMargin: Float) {
        this.gravity = gravity
        this.xOffset = xOffset
        this.yOffset = yOffset
        this.horizontalMargin = horizontalMargin
        this.verticalMargin = verticalMargin
    }

    fun showRes(textRes: Int) = show(application().getString(textRes))

    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(application(), text, Toast.LENGTH_SHORT).apply {
                if (gravity != -1) setGravity(gravity, xOffset, yOffset)
                setMargin(horizontalMargin, verticalMargin)
            }.show()
        }
    }

    // The library finds the application itself: the app hands it none
    @SuppressLint("PrivateApi")
    private fun application(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
