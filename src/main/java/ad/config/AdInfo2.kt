/*
 * Holds one ad entry's platform, id, model, price and enable flag as a value type with its own
 * string form.
 */
package ad.config

import ad.detail.keys.StringTable

data class AdInfo2(val platformId: Int, val adId: String, val model: String, val price: Int, val enable: Int) {
    override fun toString(): String {
        return StringTable.decode("", "") + platformId + adId + model + price + enable + ")"
    }
}
