package app.ads.interstitial

/** Id holder that stands for R (see [AppResources]): the hints and effects of the novice task screen. */
object StringRes {
    /** Sound effects of the task list: plain effect codes. */
    object Effects {
        const val taskReceived = 0
        const val taskProgressed = 1
        const val taskCompleted = 2
    }

    object Hints {
        const val adLoading = R.string.ad_loading_hint
    }
}
