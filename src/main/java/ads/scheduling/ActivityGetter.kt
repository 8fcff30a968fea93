/*
 * Supplies the current activity, and may return null.
 */
package ads.scheduling

import android.app.Activity

fun interface ActivityGetter {
    fun getCurrentActivity(): Activity?
}
