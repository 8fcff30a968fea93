package app.ads.interstitial

import androidx.fragment.app.FragmentActivity

fun interface ActivityReadyListener {

    fun onActivityReady(activity: FragmentActivity)
}

// The same listener under the names its callers use
typealias ActivityReadyCallback = ActivityReadyListener
typealias DialogDismissListener = ActivityReadyListener
typealias AdReadyListener = ActivityReadyListener
