/*
 * Passes each received broadcast intent, unchanged, to the ChargeListener given at construction.
 * createFilter builds a filter that matches a single action, which callers use when registering.
 */
package battery

import ad.detail.keys.StringTable

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ChargeChangeReceiver(onChargeChangedListener: ChargeListener) : BroadcastReceiver() {
    @JvmField
    val listener: ChargeListener

    init {
        listener = onChargeChangedListener
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener.onChargeChanged(intent)
    }

    fun createFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(StringTable.decrypt("", ""))
        return filter
    }
}
