package ads.scheduling

import android.app.Activity

fun interface ActivityProvider {
    fun getCurrentActivity(): Activity?
}
