/*
 * Holds 38 default messages and exposes them through a state flow seeded with that list. Because
 * messageState reads defaultMessages in its initializer, the list is built as soon as the view
 * model is created.
 */
package app.ads.task

import ad.detail.keys.StringDecoder
import android.app.Application
import app.ads.interstitial.StringViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class RewardMessagesViewModel(application: Application) : StringViewModel(application) {

    /**
     * Although lazy, this is evaluated during construction through messageState. The delegate must
     * stay declared above messageState, since initializers run in order and an earlier read would
     * find the delegate not yet set.
     */
    val defaultMessages by lazy {
        listOf(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
    }

    /**
     * Collectors get a new value only when an unequal list is assigned, because a state flow drops
     * updates equal to its current value.
     */
    val messageState = MutableStateFlow(defaultMessages)
}
