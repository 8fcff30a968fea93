package app.res

import com.sofomob.fcwalk.R

/** Id holder that stands for R: the chat list's app entry and the red-packet buttons. */
object AppRes {
    object RpDrawables {
        const val defaultIcon = R.mipmap.ic_launcher
        const val OPEN_BUTTON = R.drawable.btn_open
        const val OPENED_BUTTON = R.drawable.btn_opened
    }

    object Strings {
        const val appName = R.string.app_name
    }
}
