package EvteLin

import style.ToastConfig
import toaster.Toaster
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import app.ads.interstitial.AppResources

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

    /**
     * Shows toast from string resource.
     */
    fun showResToast(textRes: Int) {
        Toaster.showRes(textRes)
    }

    /**
     * Shows toast from plain text.
     */
    fun showToast(text: String?) {
        Toaster.show(text)
    }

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
