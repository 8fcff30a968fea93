package EvteLin

import style.ToastConfig
import toaster.Toaster
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import app.ads.interstitial.AppResources
import ad.detail.keys.StringDecoder

/**
 * Helper for showing toast messages.
 */
object ToastHelper {

    init {
        Toaster.setup(ToastConfig())
        val context = AppContextHolder.getAppContext()
        Toaster.setOffset(
            Gravity.TOP,
            0,
            context.resources.getDimension(AppResources.Dimen.toastOffset).toInt(),
            0f,
            0f
        )
    }

    val instance: ToastHelper get() = this
    val shared: ToastHelper get() = this
    val ERROR: ToastHelper get() = this
    val DEFAULT: ToastHelper get() = this

    /**
     * Shows toast from string resource.
     */
    fun showResToast(textRes: Int) {
        Toaster.showRes(textRes)
    }

    fun showToast(textRes: Int) = showResToast(textRes)

    /**
     * Shows toast from plain text.
     */
    fun showToast(text: String?) {
        Toaster.show(text)
    }

    fun show(text: String?) = showToast(text)

    fun showMessage(text: String?) = showToast(text)

    /**
     * Shows a hidden text as a toast; the text stays as StringDecoder hands it back.
     */
    fun show(text: String, key: String, toaster: ToastHelper) = toaster.showToast(StringDecoder.decode(text, key))

    /**
     * Shows toast with custom layout.
     */
    fun showLayoutToast(context: Context, resId: Int) {
        Toast(context).also {
            it.setView(LayoutInflater.from(context).inflate(resId, null))
            it.setGravity(Gravity.CENTER, 0, 0)
            it.show()
        }
    }
}
