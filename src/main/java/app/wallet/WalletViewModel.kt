/*
 * Holds a fixed list of sixteen decoded strings as the starting value of a state flow, which
 * observers collect and other code can replace.
 */
package app.wallet

import android.app.Application
import app.ads.interstitial.StringViewModel
import ad.detail.keys.StringTable
import kotlinx.coroutines.flow.MutableStateFlow

class WalletViewModel(application: Application) : StringViewModel(application) {
    /**
     * The list is decoded on first access, and that happens during construction because
     * itemsFlow's initializer reads it.
     */
    private val defaultItems by lazy {
        listOf(
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
            StringTable.decode("", ""),
        )
    }
    val itemsFlow = MutableStateFlow(defaultItems)
}
