/*
 * Gives the screen width in pixels from the context's display metrics.
 */
package device.info

import android.content.Context

object ScreenMetrics {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
