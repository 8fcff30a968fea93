/*
 * Callback that receives the raw intent of each charge broadcast.
 */
package battery

import android.content.Intent

abstract interface ChargeListener {
    fun onChargeChanged(intent: Intent)
}
