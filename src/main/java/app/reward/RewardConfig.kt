/*
 * Holds one shared configuration key, decoded once when the object initializes.
 */
package app.reward

import ad.detail.keys.StringDecoder

object RewardConfig {
    @JvmField
    val CONFIG_KEY = StringDecoder.decode("", "")
}
